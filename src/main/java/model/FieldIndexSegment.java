package model;

public class FieldIndexSegment {
}
