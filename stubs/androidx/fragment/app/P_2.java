// Stand-in for androidx's FragmentManager.LaunchedFragmentInfo, written for this project.
package androidx.fragment.app;

public final class P_2 {
    public final String a;
    public final int b;

    public P_2(String who, int requestCode) {
        a = who;
        b = requestCode;
    }
}
