package metadata;

public class MetadataStore {}
