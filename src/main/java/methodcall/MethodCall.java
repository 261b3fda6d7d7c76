package methodcall;

/** A call from the host: its arguments, usually a map. */
public class MethodCall {
    public final Object arguments;

    public MethodCall(Object arguments) {
        this.arguments = arguments;
    }
}
