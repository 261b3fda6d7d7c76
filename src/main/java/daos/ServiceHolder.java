package daos;

/** Holds the service a job runs in. */
public class ServiceHolder {
    public final Object service;

    public ServiceHolder(Object service) {
        this.service = service;
    }
}
