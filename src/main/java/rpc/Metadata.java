package rpc;

import java.util.LinkedHashMap;

/** Headers or trailers of a call, by key in arrival order. */
public final class Metadata extends LinkedHashMap<String, String> {
}
