package app.task;

public class RequestArgs extends UpdateRequest {
}
