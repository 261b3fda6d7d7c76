package completion;

public class Completions {
}
