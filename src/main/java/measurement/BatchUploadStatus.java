package measurement;

public class BatchUploadStatus {}
