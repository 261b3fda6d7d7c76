package app.task;

public class FirestoreRef extends FirestoreAppInfo {
}
