package store;

public class StoreSettings {
}
