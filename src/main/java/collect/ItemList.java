/*
 * An untyped ArrayList of objects with no added behaviour.
 */
package collect;

import java.util.ArrayList;

public class ItemList extends ArrayList<Object> {
}
