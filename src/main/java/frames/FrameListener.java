package frames;

public interface FrameListener {}
