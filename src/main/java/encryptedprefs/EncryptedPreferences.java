package encryptedprefs;

public class EncryptedPreferences {}
