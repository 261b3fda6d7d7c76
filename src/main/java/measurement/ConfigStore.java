package measurement;

public class ConfigStore {}
