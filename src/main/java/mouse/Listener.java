/*
 * Callback interface that receives the name of a cursor to apply.
 */
package mouse;

public interface Listener {
    void applyCursorType(String cursorName);
}
