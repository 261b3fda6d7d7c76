package app.task;

public class UpdateRequest {
}
