package workstate;

/** Maps stored state numbers to states. */
public final class StateConverter {
    public static WorkState intToState(int value) {
        WorkState[] states = WorkState.values();
        if (value < 0 || value >= states.length) {
            throw new IllegalArgumentException("Could not convert " + value + " to State");
        }
        return states[value];
    }
}
