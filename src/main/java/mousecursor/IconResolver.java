/*
 * Keeps a host object plus one static icon map that all instances share.
 */
package mousecursor;

import embedding.PointerIconMap;

public class IconResolver {
    public static PointerIconMap cache;
    public final Object host;

    public IconResolver(Object host) {
        this.host = host;
    }
}
