package encoding;

public interface EncoderInput {}
