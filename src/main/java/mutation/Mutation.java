package mutation;

public abstract class Mutation {
}
