/*
 * Framework scheduler service that gives the library the shared manager, which must already exist.
 */
package lat.brio.brio3.data.jobs

import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService

class SchedulerJobService : FrameworkJobSchedulerService() {

    override fun getJobManager(): JobManager {
        return JobManagerFactory.jobManager
    }
}
