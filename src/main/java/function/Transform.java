/*
 * Maps one untyped value to another.
 */
package function;

public interface Transform {
    Object apply(Object value);
}
