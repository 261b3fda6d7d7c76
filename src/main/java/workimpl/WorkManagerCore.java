package workimpl;

import androidx.work.impl.WorkDatabase_Impl;

import java.util.concurrent.Executor;

/** The work manager's core: the work database and the processor that runs work. */
public class WorkManagerCore {
    public final WorkDatabase_Impl database;
    public final Processor processor;

    public WorkManagerCore(WorkDatabase_Impl database, Executor executor) {
        this.database = database;
        this.processor = new Processor(executor);
    }
}
