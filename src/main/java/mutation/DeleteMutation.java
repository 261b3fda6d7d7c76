package mutation;

public class DeleteMutation {
}
