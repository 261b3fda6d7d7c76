package securestorage;

public class SecureStoragePlugin {}
