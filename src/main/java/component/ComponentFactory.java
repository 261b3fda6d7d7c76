package component;

public interface ComponentFactory {
}
