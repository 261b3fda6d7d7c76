package aggregate;

public class AggregateTask {
}
