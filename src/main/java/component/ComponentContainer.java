package component;

public interface ComponentContainer {
}
