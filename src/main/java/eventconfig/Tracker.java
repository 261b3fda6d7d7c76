package eventconfig;

/** The activity tracker of app event logging, once started. */
public final class Tracker {
    public static volatile Tracker instance;
}
