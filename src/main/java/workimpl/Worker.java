package workimpl;

import attributes.AttributeBuilder;

import futures.SettableFuture;

import java.util.concurrent.Callable;

import workcore.WorkResult;

/** Work to run: beginWork runs it and gives its result, or its failure, as a future. */
public class Worker {
    private final Callable<WorkResult> work;
    /** The extras the work was started with. */
    public AttributeBuilder runtimeExtras;

    public Worker(Callable<WorkResult> work) {
        this.work = work;
    }

    public SettableFuture<WorkResult> beginWork() {
        SettableFuture<WorkResult> future = new SettableFuture<>();
        try {
            future.set(work.call());
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }
}
