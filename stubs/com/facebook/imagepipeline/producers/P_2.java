// Stand-in for the image pipeline's P_2, written for this project: the thread handoff queue (its executor) and the network fetch callback.
package com.facebook.imagepipeline.producers;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public final class P_2 {
    public final ExecutorService executor;
    public volatile byte[] body;
    public volatile Throwable failure;

    public P_2(ExecutorService executor) {
        this.executor = executor;
    }

    public void b(InputStream is, int length) throws IOException {
        body = is.readAllBytes();
    }

    public void a(Throwable t) {
        failure = t;
    }
}
