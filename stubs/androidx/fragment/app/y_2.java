// Stand-in for androidx's Fragment, written for this project: a fragment known by its "who" key.
package androidx.fragment.app;

import android.content.Intent;

public class y_2 {
    public final String who;

    public y_2(String who) {
        this.who = who;
    }

    public void y(int requestCode, int resultCode, Intent data) {
    }
}
