package model;

public class FieldPath {
}
