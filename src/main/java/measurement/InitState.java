/*
 * Lists the four states that StateCodes maps single-character codes onto.
 */
package measurement;

public enum InitState {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
