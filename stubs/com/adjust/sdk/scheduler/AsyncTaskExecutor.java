// Stand-in for com.adjust.sdk.scheduler.AsyncTaskExecutor, written for this project: work done in
// the background, whose result is then handed to onPostExecute on the handler's thread.
package com.adjust.sdk.scheduler;

public abstract class AsyncTaskExecutor<Params, Result> {
    public abstract Result doInBackground(Params[] params);

    public void onPostExecute(Result result) {
    }
}
