package protos;

public class DocumentsTarget {
}
