package core;

public class TargetQuery {
}
