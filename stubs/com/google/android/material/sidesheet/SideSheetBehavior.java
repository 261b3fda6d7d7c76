// Stand-in for Material Components' SideSheetBehavior, written for this project: the sizes its
// layout pass records.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    /** The sheet's inner margin. */
    public int l;
    /** The parent's width. */
    public int m;
    /** The child's margin. */
    public int n;
}
