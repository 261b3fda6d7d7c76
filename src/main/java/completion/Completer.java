package completion;

public class Completer {
}
