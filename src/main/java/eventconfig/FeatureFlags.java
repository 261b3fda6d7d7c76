package eventconfig;

public class FeatureFlags {}
