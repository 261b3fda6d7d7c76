package app.task;

public class WriteCommand {
}
