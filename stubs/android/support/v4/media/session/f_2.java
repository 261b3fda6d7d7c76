// Stand-in for the support library's obfuscated helper f_2, written for this project: overflow-checked int addition.
package android.support.v4.media.session;

public final class f_2 {
    public static int e(int a, int b) {
        return Math.addExact(a, b);
    }
}
