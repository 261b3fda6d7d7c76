/*
 * Wraps a single untyped service object in a final field set at construction.
 */
package daos;

public class ServiceHolder {
    public final Object service;

    public ServiceHolder(Object service) {
        this.service = service;
    }
}
