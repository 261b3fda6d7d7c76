package settings;

public class StorageOptions {}
