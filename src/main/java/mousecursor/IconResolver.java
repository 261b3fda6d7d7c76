package mousecursor;

import embedding.PointerIconMap;

/** Turns cursor names into system pointer icons on its host view. */
public class IconResolver {
    /** Cursor name to system pointer icon type, built once on first use. */
    public static PointerIconMap cache;
    /** A view that is both an embedding.HostView and an app.dispatch2.PointerIconHost. */
    public final Object host;

    public IconResolver(Object host) {
        this.host = host;
    }
}
