/*
 * Job service that keeps each started job open until onJobFinished reports it done, and never asks
 * for a reschedule.
 */
package measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobHandler extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    public void onJobFinished(JobParameters params) {
        jobFinished(params, false);
    }
}
