/*
 * Builds and holds one process-wide JobManager with one to three consumers, a keep-alive and a
 * Timber-backed logger. On API 21 and above it also uses the framework job scheduler bound to
 * SchedulerJobService. getJobManager(context) must run first to create the instance. The
 * no-argument accessors then return it, or throw if it does not exist yet.
 */
package lat.brio.brio3.data.jobs

import android.content.Context
import android.os.Build
import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.config.Configuration
import com.birbit.android.jobqueue.log.CustomLogger
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService
import timber.log.Timber

class JobManagerFactory {

    companion object {

        private val customLogger = object : CustomLogger {
            override fun isDebugEnabled(): Boolean { return false }

            // Debug and plain error text is prefixed with LOG_TAG. The throwable variant logs
            // without it, and verbose output is dropped.
            override fun d(text: String, vararg args: Any) { Timber.d("$LOG_TAG ${String.format(text, *args)}") }

            override fun e(t: Throwable, text: String, vararg args: Any) { Timber.e(t, String.format(text, *args)) }

            override fun e(text: String, vararg args: Any) { Timber.e("$LOG_TAG ${String.format(text, *args)}") }

            override fun v(text: String, vararg args: Any) { }
        }

        private fun configureJobManager(context: Context) : JobManager {
            val configuration = Configuration.Builder(context)
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minute
                .customLogger(customLogger)
                .apply {
                    if (Build.VERSION.SDK_INT >= 21) {
                        scheduler(
                            FrameworkJobSchedulerService.createSchedulerFor(
                                context,
                                SchedulerJobService::class.java
                            ), true
                        )
                    }
                }
                .build()
            return JobManager(configuration)
        }

        private var instance: JobManager? = null

        /**
         * The property's JVM getter would clash with the getJobManager() function below, so it is
         * renamed.
         */
        @get:JvmName("currentJobManager")
        val jobManager: JobManager
            /**
             * Throws NullPointerException if getJobManager(context) has not created the instance
             * yet.
             */
            @Synchronized get() = instance ?: throw NullPointerException()

        /** The shared instance, as [jobManager] (the call form most callers use). */
        fun getJobManager(): JobManager = jobManager

        /**
         * Synchronized so concurrent first calls create only one manager. Later calls ignore
         * context and return the existing instance.
         */
        @Synchronized fun getJobManager(context: Context) : JobManager? {
            if (instance == null) instance = configureJobManager(context)
            return instance
        }

        const val LOG_TAG = "BRIO_JOBS"
    }
}
