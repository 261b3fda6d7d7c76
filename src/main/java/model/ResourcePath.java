package model;

public class ResourcePath {
}
