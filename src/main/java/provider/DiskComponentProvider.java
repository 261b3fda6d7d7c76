package provider;

public class DiskComponentProvider {
}
