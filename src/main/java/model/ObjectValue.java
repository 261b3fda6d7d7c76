package model;

public class ObjectValue {
}
