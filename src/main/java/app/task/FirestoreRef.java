package app.task;

// The app a message names; what DispatchTask reads as FirestoreAppInfo.
public class FirestoreRef extends FirestoreAppInfo {
}
