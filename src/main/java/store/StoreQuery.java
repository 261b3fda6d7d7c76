package store;

public class StoreQuery {
}
