// Stand-in for androidx's SpecialEffectsController.Operation, written for this project.
package androidx.fragment.app;

public final class FragmentOperation {
    /** The controller running this operation (a g0_2). */
    public final Object b;
    public boolean completed;

    public FragmentOperation(Object controller) {
        b = controller;
    }
}
