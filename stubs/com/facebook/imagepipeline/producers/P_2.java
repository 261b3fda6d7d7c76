// Stand-in for the image pipeline's obfuscated P_2, written for this project. It is both the thread
// handoff queue that the pipeline's producers share (work is handed to its executor) and the callback
// of a network fetch, which reads the response body before the fetcher closes the stream.
package com.facebook.imagepipeline.producers;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public final class P_2 {
    public final ExecutorService executor;
    /** The body of the last successful fetch, or the failure of the last failed one. */
    public volatile byte[] body;
    public volatile Throwable failure;

    public P_2(ExecutorService executor) {
        this.executor = executor;
    }

    /** Fetch response: reads the whole stream; length is -1 when unknown. */
    public void b(InputStream is, int length) throws IOException {
        body = is.readAllBytes();
    }

    /** Fetch failure. */
    public void a(Throwable t) {
        failure = t;
    }
}
