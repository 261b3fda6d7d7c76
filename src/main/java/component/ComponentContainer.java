/*
 * Looks up a component by its class; the result is typed as Object, so callers must cast it.
 */
package component;

public interface ComponentContainer {
    Object get(Class<?> type);
}
