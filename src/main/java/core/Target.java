package core;

public class Target {
}
