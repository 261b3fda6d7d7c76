package app.task;

public class FirestoreRegistry {
}
