package metadata;

public class StringLimiter {}
