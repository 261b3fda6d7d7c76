package protos;

public class Document {
}
