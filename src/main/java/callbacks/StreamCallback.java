package callbacks;

public interface StreamCallback {}
