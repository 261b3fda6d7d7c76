// Stand-in for androidx's transition effect of a special-effects operation, written for this project.
package androidx.fragment.app;

public final class f_2 {
    public final FragmentOperation c;

    public f_2(FragmentOperation operation) {
        c = operation;
    }
}
