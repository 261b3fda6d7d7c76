package reply;

public class ResultReply {
}
