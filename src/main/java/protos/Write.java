package protos;

public class Write {
}
