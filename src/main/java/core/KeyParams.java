package core;

/** The parameters of a key: everything about it but its secret material. */
public interface KeyParams {
}
