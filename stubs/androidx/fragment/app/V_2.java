// Stand-in for androidx's FragmentManagerImpl, written for this project.
package androidx.fragment.app;

public final class V_2 extends U_2 {
}
