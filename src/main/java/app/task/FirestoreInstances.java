package app.task;

public class FirestoreInstances {
}
