/*
 * Carries one call's arguments as an untyped object.
 */
package methodcall;

public class MethodCall {
    public final Object arguments;

    public MethodCall(Object arguments) {
        this.arguments = arguments;
    }
}
