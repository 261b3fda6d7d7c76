package mutation;

public class MutationBatch {
}
