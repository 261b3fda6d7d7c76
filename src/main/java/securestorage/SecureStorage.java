package securestorage;

public class SecureStorage {}
