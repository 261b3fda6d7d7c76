package mutation;

public class PatchMutation {
}
