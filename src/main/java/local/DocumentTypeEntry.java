package local;

public class DocumentTypeEntry {
}
