package latches;

public class LatchReleaser {}
