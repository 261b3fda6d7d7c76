package local;

public class TargetData {
}
