/*
 * Immutable status made of a code name, an optional description and an optional cause. FAILURE and
 * UNAVAILABLE are shared constants, and each with method returns a copy with one field replaced.
 */
package rpc;

public final class Status {
    public static final Status FAILURE = new Status("INTERNAL", null, null);
    public static final Status UNAVAILABLE = new Status("UNAVAILABLE", null, null);
    public final String code;
    public final String description;
    public final Throwable cause;

    public Status(String code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public Status withDescription(String description) {
        return new Status(code, description, cause);
    }

    public Status withCause(Throwable cause) {
        return new Status(code, description, cause);
    }
}
