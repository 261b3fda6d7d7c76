/*
 * HashMap from strings to integers that differs only by a constructor setting the initial
 * capacity.
 */
package embedding;

import java.util.HashMap;

public class PointerIconMap extends HashMap<String, Integer> {
    public PointerIconMap(int initialCapacity) {
        super(initialCapacity);
    }
}
