package runnables;

public class IndexedRunnable {
}
