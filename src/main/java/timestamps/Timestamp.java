package timestamps;

public class Timestamp {
}
