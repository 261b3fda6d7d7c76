package provider;

public class MemoryComponentProvider {
}
