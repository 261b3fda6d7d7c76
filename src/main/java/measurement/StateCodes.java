/*
 * Maps p, d and g to POLICY, DENIED and GRANTED. Every other character, uppercase included,
 * becomes UNINITIALIZED.
 */
package measurement;

public final class StateCodes {
    public static InitState fromChar(char c) {
        switch (c) {
            case 'p':
                return InitState.POLICY;
            case 'd':
                return InitState.DENIED;
            case 'g':
                return InitState.GRANTED;
            default:
                return InitState.UNINITIALIZED;
        }
    }
}
