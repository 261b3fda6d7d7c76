package app.task;

public class FirestoreAppInfo {
}
