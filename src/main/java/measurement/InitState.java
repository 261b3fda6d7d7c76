package measurement;

/** A consent setting's state. */
public enum InitState {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
