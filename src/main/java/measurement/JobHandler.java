package measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** The job service that runs measurement uploads; the job stays open until onJobFinished. */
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
