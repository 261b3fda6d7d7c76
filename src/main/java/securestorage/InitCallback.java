package securestorage;

public class InitCallback {}
