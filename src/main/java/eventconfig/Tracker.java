package eventconfig;

public class Tracker {}
