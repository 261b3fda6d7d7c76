package local;

public class LocalStore {
}
