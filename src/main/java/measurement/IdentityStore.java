package measurement;

public class IdentityStore {}
