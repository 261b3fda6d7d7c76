// Stand-in for com.adjust.sdk.scheduler.AsyncTaskExecutor, written for this project: background work whose result onPostExecute gets.
package com.adjust.sdk.scheduler;

public abstract class AsyncTaskExecutor<Params, Result> {
    public abstract Result doInBackground(Params[] params);

    public void onPostExecute(Result result) {
    }
}
