/*
 * Adapts a replies.Reply to a messaging.Reply. success prepends the value to the supplied result
 * list and sends it, and error sends a new three-item list.
 */
package reply;

import java.util.ArrayList;
import java.util.Arrays;

import docstore.FirestoreError;

public final class ResultReply implements replies.Reply {
    private final ArrayList<Object> result;
    private final messaging.Reply reply;

    public ResultReply(ArrayList result, messaging.Reply reply, int kind) {
        this.result = result;
        this.reply = reply;
    }

    @Override
    public void success(Object value) {
        // Inserting at index 0 puts the value before any entries already in result, and the same
        // list object is sent.
        result.add(0, value);
        reply.reply(result);
    }

    @Override
    public void error(Throwable error) {
        // A FirestoreError code constant such as PERMISSION_DENIED becomes "permission-denied";
        // any other Throwable gives "unknown".
        String code = error instanceof FirestoreError ? ((FirestoreError) error).code.name().toLowerCase().replace('_', '-') : "unknown";
        // The list holds the fixed tag, then the error message, which may be null, then the code.
        reply.reply(new ArrayList<>(Arrays.asList("firebase_firestore", error.getMessage(), code)));
    }
}
