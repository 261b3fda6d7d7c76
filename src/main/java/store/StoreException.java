package store;

public class StoreException extends RuntimeException {
}
