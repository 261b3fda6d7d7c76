package video;

public class Recording {}
