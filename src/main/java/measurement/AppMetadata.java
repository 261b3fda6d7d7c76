/*
 * Carries an app id and a secondary app id, which go to the engine with events and user
 * properties.
 */
package measurement;

public class AppMetadata {
    public final String appId;
    public final String secondaryAppId;

    public AppMetadata(String appId, String secondaryAppId) {
        this.appId = appId;
        this.secondaryAppId = secondaryAppId;
    }
}
