// Stand-in for the obfuscated static helper b_2, written for this project.
package com.facebook.imagepipeline.nativecode;

import java.util.concurrent.ExecutionException;

public class b_2 {
    public static void B(replies.Reply reply, Exception e) {
        reply.error(e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e);
    }
}
