package collect;

public class ItemList {
}
