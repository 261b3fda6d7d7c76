// Stand-in for the obfuscated static helper b_2, written for this project: reports a failed call
// through its reply, unwrapping the failure a blocking wait wrapped it in.
package com.facebook.imagepipeline.nativecode;

import java.util.concurrent.ExecutionException;

public class b_2 {
    public static void B(replies.Reply reply, Exception e) {
        reply.error(e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e);
    }
}
