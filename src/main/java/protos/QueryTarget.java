package protos;

public class QueryTarget {
}
