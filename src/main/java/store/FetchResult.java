package store;

public class FetchResult {
}
