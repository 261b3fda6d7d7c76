// Stand-in for Material Components' SideSheetBehavior: the sizes its layout pass records.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public int l;
    public int m;
    public int n;
}
