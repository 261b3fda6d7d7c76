package embedding;

import java.util.HashMap;

/** Cursor name to system pointer icon type. */
public class PointerIconMap extends HashMap<String, Integer> {
    public PointerIconMap(int initialCapacity) {
        super(initialCapacity);
    }
}
