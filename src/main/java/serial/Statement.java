package serial;

public class Statement {
}
