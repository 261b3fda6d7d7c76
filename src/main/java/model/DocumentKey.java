package model;

public class DocumentKey {
}
