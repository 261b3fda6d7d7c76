package model;

public class MutableDocument {
}
