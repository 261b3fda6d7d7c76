package payload;

/** A value supplied by a provider. */
public class Payload {
}
