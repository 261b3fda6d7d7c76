package function;

public interface Transform {
}
