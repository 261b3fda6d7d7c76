package mouse;

/** Told the name of the cursor the pointer should show. */
public interface Listener {
    void applyCursorType(String cursorName);
}
