package model;

public class SnapshotVersion {
}
