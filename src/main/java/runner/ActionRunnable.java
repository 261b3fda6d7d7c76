package runner;

public class ActionRunnable {
}
