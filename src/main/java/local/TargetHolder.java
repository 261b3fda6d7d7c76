package local;

public class TargetHolder {
}
