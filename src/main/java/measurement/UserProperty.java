package measurement;

public class UserProperty {}
