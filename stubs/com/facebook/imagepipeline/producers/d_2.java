// Stand-in for the image pipeline's producer context d_2, written for this project: its request's source URI.
package com.facebook.imagepipeline.producers;

import android.net.Uri;

public final class d_2 {
    public final Request a;

    public d_2(Uri sourceUri) {
        a = new Request(sourceUri);
    }

    public static final class Request {
        public final Uri b;

        Request(Uri sourceUri) {
            b = sourceUri;
        }
    }
}
