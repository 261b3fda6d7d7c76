// Stand-in for androidx's SpecialEffectsController.Operation, written for this project.
package androidx.fragment.app;

public final class FragmentOperation {
    public final Object b;
    public boolean completed;

    public FragmentOperation(Object controller) {
        b = controller;
    }
}
