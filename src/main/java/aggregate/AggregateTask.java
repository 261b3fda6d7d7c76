/*
 * Answers an aggregate query by waiting for its values and returning one map per supported spec
 * through the reply.
 */
package aggregate;

import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.gms.tasks.Tasks;

import java.util.*;

import app.task.AggregateSpec;
import replies.Reply;
import store.AggregateRequest;

public final class AggregateTask implements Runnable {
    private final AggregateRequest request;
    private final List<AggregateSpec> specs;
    private final Reply reply;

    public AggregateTask(AggregateRequest request, int source, List specs, Reply reply, int kind) {
        this.request = request;
        this.specs = specs;
        this.reply = reply;
    }

    @Override
    public void run() {
        try {
            // Tasks.await blocks the running thread and rejects the main thread, so run belongs on
            // a background thread.
            List<Object> values = Tasks.await(request.get());
            ArrayList<Object> results = new ArrayList<>();
            for (AggregateSpec spec : specs) {
                // Specs of other types are skipped without using up a value, so values are matched
                // to the accepted specs by position; for types 1, 5 and 2, the first spec takes
                // value 0 and the third takes value 1.
                if (spec.type >= 1 && spec.type <= 3) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("type", spec.type);
                    result.put("field", spec.field);
                    result.put("value", values.get(results.size()));
                    results.add(result);
                }
            }
            reply.success(results);
        } catch (Exception e) {
            // Any failure, including having fewer values than accepted specs, goes to b_2.B
            // together with the reply instead of success.
            b_2.B(reply, e);
        }
    }
}
