package app.task;

// A document request from a message; what DispatchTask reads as UpdateRequest.
public class RequestArgs extends UpdateRequest {
    /**
     * Adds only options. path and data come from UpdateRequest.
     */
    public WriteOptions options;
}
