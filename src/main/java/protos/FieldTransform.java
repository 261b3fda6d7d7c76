package protos;

public class FieldTransform {
}
