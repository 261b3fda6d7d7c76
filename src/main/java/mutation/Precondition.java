package mutation;

public class Precondition {
}
