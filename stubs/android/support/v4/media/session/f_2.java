// Stand-in for the support library's obfuscated static helper f_2, written for this project: only
// the overflow-checked int addition that UiUtils.readNestedBits calls.
package android.support.v4.media.session;

public final class f_2 {
    /** a + b, throwing ArithmeticException when the sum overflows an int. */
    public static int e(int a, int b) {
        long sum = (long) a + b;
        if (sum != (int) sum) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return (int) sum;
    }
}
