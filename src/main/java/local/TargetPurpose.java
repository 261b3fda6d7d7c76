package local;

public enum TargetPurpose {
}
