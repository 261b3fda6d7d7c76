package store;

public class FieldReference {
}
