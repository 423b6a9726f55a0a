/*
 * Sets up process-wide services when the application starts, and reacts as the whole process moves
 * between foreground and background. onCreate builds a Session backed by Room DAOs and
 * preferences, gives it to the Injector and the authorization interceptor, then builds the REST
 * client and a separate image client for Picasso. Process lifecycle callbacks register and
 * unregister the Wi-Fi receiver and reschedule the network job. A ConnectionLiveData observer,
 * created on the first start, cancels or reschedules jobs as connectivity changes. Session methods
 * that read the DAOs rely on initializeRestService having assigned them.
 */
package lat.brio.brio3

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import lat.brio.brio3.data.jobs.JobManagerFactory
import lat.brio.brio3.data.local.configuration.Configuration
import lat.brio.brio3.data.local.room.ConfigsDao
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Session
import lat.brio.brio3.data.remote.AuthImagesInterceptor
import lat.brio.brio3.data.remote.AuthorizationInterceptor
import lat.brio.brio3.data.remote.TimeoutInterceptor
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.NetworkChangeReceiver
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.brio3.module.conectivity.ConnectionLiveData
import lat.brio.brio3.module.conectivity.NetworkSchedulerService
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.DefaultNetwork
import lat.brio.core.data.local.remote.Network
import lat.brio.core.data.local.remote.RestService
import lat.brio.core.utils.runOnWorkerThread
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Added as an observer of ProcessLifecycleOwner in onCreate, so ON_START and ON_STOP fire for the
 * app as a whole, not for each activity.
 */
class App : MultiDexApplication(), LifecycleObserver {

    /**
     * Cached identity row. getStoreId fills it once and keeps it, while getToken rereads it on
     * every call and overwrites this cache, so a token read also refreshes the store id.
     */
    private var identity: Identity? = null
    var migrationMode = false
    private lateinit var identityDao: IdentityDao
    private lateinit var configsDao: ConfigsDao
    private lateinit var tradeDao: TradeDao
    /**
     * JvmName renames the JVM getter to currentSession, because a plain getter would clash with
     * the getSession() method below.
     */
    @get:JvmName("currentSession") lateinit var session: Session
    /**
     * Created on the first ON_START only; the null check there keeps later starts from adding
     * another observer.
     */
    private var connectionLiveData: ConnectionLiveData? = null
    private val broadcastReceiverNet = NetworkChangeReceiver()
    private var netReceiverRegistered = false
    private lateinit var configuration: Configuration
    /**
     * Set by launchBroadcast on a worker thread and read by onAppBackgrounded; it stays null until
     * launchBroadcast finds an identity.
     */
    private var notificationReceiver: BroadcastReceiver? = null

    private class FirebaseTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        }
    }

    /**
     * Runs at construction, before onCreate, so instance and logging are ready before any
     * lifecycle callback. Timber.tag applies only to the next log call on this thread.
     */
    init {
        Timber.plant(FirebaseTree())
        Timber.tag("timber-log-app")
        instance = this
    }

    override fun onCreate() {
        ActivityLifecycleCallback.register(this)
        super.onCreate()
        CleverTapAPI.getDefaultInstance(applicationContext)?.enableDeviceNetworkInfoReporting(true)
        // Creates the channel with id "Default" at maximum importance; from Android 8,
        // notifications posted to a channel are shown only once that channel exists.
        CleverTapAPI.createNotificationChannel(
            applicationContext,
            "Default",
            "Channel Example",
            "Default channel",
            NotificationManager.IMPORTANCE_MAX,
            true
        )
        // Drops every error that reaches the RxJava plugin hook, including undeliverable ones, so
        // RxJava does not rethrow them on a thread and crash the process.
        RxJavaPlugins.setErrorHandler { throwable -> }
        // Must come before Injector.initialize and initializeRestService, which both receive this
        // session.
        session = getSession()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        Injector.initialize(this, session)
        initializeRestService()
        AppPreferences.init(this)
        AppPreferences.isTabletDevice = isTabletDevice()
        // A NullPointerException from Fresco setup is caught and only printed, so startup
        // continues without it.
        try {
            Fresco.initialize(this)
        } catch (e: NullPointerException) {
            System.out.print("Robolectric was here!");
        }
        JobManagerFactory.getJobManager(this)
        // Cancels every job this app has scheduled before scheduleJob below adds job id 0 again.
        val mJobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
        mJobScheduler.cancelAll()
        AppCenter.start(
            this,
            "<APPCENTER_APP_SECRET>",
            Analytics::class.java, Crashes::class.java
        )


        // Registers the Wi-Fi receiver and schedules the job at once, ahead of the first ON_START.
        executionBroadcast()
        scheduleJob()

    }

    /**
     * Builds both HTTP stacks and, as a side effect, assigns the DAOs and the image configuration.
     * API calls get logging, authorization and timeout interceptors and may use only TLS 1.2 with
     * three GCM suites. Image downloads get their own client, which becomes Picasso's singleton.
     */
    private fun initializeRestService() {
        // With loggable(false) the logger stays off, so the level and tags take effect only if
        // that is switched on.
        val loggingIntercepter = LoggingInterceptor.Builder()
            .loggable(false)
            .setLevel(Level.BASIC)
            .log(4)
            .request(INTERCEPTOR_REQUEST_TAG)
            .response(INTERCEPTOR_RESPONSE_TAG)
            .build()
        // serializeNulls writes null fields as JSON null instead of omitting them. setLenient lets
        // parsing accept malformed JSON such as unquoted names.
        val gson: Gson = GsonBuilder()
            .serializeNulls()
            .setLenient()
            .create()


        identityDao = CoreDatabase.getInstance(this).identityDao()
        configsDao = CoreDatabase.getInstance(this).configsDao()
        // The returned Configuration queries configsDao on each token read, not now, so a key
        // stored later is still picked up.
        configuration = getImageConfig()
        tradeDao = CoreDatabase.getInstance(this).tradeDao()
        val network: Network = DefaultNetwork(this)
        val authInterceptor = AuthorizationInterceptor(network, session)
        var timeoutInterceptor = TimeoutInterceptor(network)
        // Narrows MODERN_TLS to TLS 1.2 and three AES-128-GCM suites. As the only spec, it makes
        // handshakes fail with servers lacking these and refuses cleartext HTTP.
        val spec = ConnectionSpec.MODERN_TLS
        val connectionSpec = ConnectionSpec.Builder(spec)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
            )
            .build()
        // Application interceptors run in the order added, so logging wraps authorization, which
        // wraps the timeout interceptor. Connect, read and write limits are 240 seconds each.
        val okhttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(loggingIntercepter)
            .addInterceptor(authInterceptor)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .connectionSpecs(listOf(connectionSpec))
            .addInterceptor(timeoutInterceptor)
        val client = okhttpClientBuilder.build()


        // Builds the shared REST service on this client, with Gson for bodies and RxJava 2 for
        // call results.
        RestService.builder(client)
            .addEndpoints(
                "https://api.example/partners/",
                "https://api.example/catalogs/",
                "https://api.example/location/",
                "https://api.example/authpos/",
                "https://api.example/products/",
                "https://api.example/transactions/",
                "https://api.example/configurations/",
                "https://api.example/migrations/",
                "https://api.example/partners/"
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()


        val authImagesInterceptor = AuthImagesInterceptor(network, configuration)
        // No connection spec is set here, so image requests use OkHttp's default specs, not the
        // TLS 1.2 restriction above.
        val okhttpImageClientBuilder = OkHttpClient.Builder()
            .addInterceptor(authImagesInterceptor)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
        val imageClient = okhttpImageClientBuilder.build()

        val picasso: Picasso =
            Picasso.Builder(this).downloader(
                OkHttp3Downloader(
                    imageClient
                )
            ).build()
        // setSingletonInstance throws if a singleton already exists, so this must run before any
        // code obtains the default Picasso.
        Picasso.setSingletonInstance(picasso)


    }

    /**
     * Returns a new Session object on each call. Its methods read the DAOs and preferences on
     * every call, so values are current but may query the database on the calling thread.
     */
    fun getSession(): Session {
        return object : Session {
            override fun getDeviceId(): String {
                Timber.d("Device Id = ${getDeviceId(this@App)}")
                return getDeviceId(this@App)
            }

            override fun getStoreId(): Int {
                // If no identity is stored yet, the cache stays null and the next call reads
                // again. With no identity or user, the store id is 0.
                if (identity == null) {
                    identity = identityDao.read()
                }
                return identity?.user?.storeId ?: 0
            }

            override fun getOpenCash(): String {
                // Gives an empty string when there is no trade row or no cash box number.
                return tradeDao.read()?.cashBoxNumber ?: ""
            }

            override fun getToken(): String {
                // Rereads on every call so a newly saved token is used at once. Gives an empty
                // string when there is no identity or token.
                identity = identityDao.read()
                Timber.d("Auth Token = ${identity?.token ?: "Token not found"}")
                return identity?.token?.trim() ?: ""
            }

            override fun getVersionName(): String {
                val version = packageManager.getPackageInfo(packageName, 0).versionName
                Timber.d("VersionName: $version")
                return version
            }

            override fun getVersionCode(): String {
                // On API 28 and later the long code combines versionCodeMajor with versionCode;
                // earlier it is versionCode alone.
                val code = PackageInfoCompat.getLongVersionCode(
                    packageManager.getPackageInfo(packageName, 0)
                ).toString()
                Timber.d("VersionCode: $code")
                return code
            }

            override fun isAuthenticated(): Boolean {
                return AppPreferences.isAuthenticated
            }

            override fun hasAccount(): Boolean {
                return AppPreferences.hasAccount
            }

            override fun hvarAddressIsRegistered(): Boolean {
                return AppPreferences.hvarAddressIsRegistered
            }
        }
    }

    /**
     * Assigns configuration as well as returning it. The getter reads BlobStorageKey on every
     * access, trimmed, or empty when there is no row or value.
     */
    private fun getImageConfig(): Configuration {
        configuration = object : Configuration {
            override val token: String get() {
                return configsDao.getSingleConfig("BlobStorageKey")?.value?.trim() ?: ""
            }
        }
        return configuration
    }

    /**
     * Runs when the last activity stops. Clearing the flag lets the next ON_START register the
     * Wi-Fi receiver again. Failures from unregistering the notification receiver are only logged;
     * notificationReceiver keeps its reference afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        unregisterReceiver(broadcastReceiverNet)
        netReceiverRegistered = false
        try {
            notificationReceiver?.let { unregisterReceiver(it) }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded(owner: LifecycleOwner) {
        if (connectionLiveData == null) {
            connectionLiveData = ConnectionLiveData(this)
            // The state last acted on: NetworkChangeReceiver stores isOnline too, so the stored
            // value can't tell whether this observer has acted on a change.
            var actedOn = AppPreferences.isOnline
            connectionLiveData!!.observe(owner) {
                it?.let {
                    Timber.d("ALEX CAMBIO LA CONECCION A  " + it)
                    // Acts only when the state actually changes. Going online reschedules
                    // the job. Going offline cancels every job and clears the synchronizing flag.
                    if (actedOn != it) {
                        actedOn = it
                        AppPreferences.isOnline = it
                        if (it) {
                            scheduleJob()
                        } else {
                            val mJobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
                            mJobScheduler.cancelAll()
                            JobManagerFactory.getJobManager(this)
                            AppPreferences.isSynchronizing = false
                            Timber.d("ALEX SINCRONIZACION -----SE CANCELO")
                        }
                    }
                }
            }
        }
        executionBroadcast()
        scheduleJob()
        AppPreferences.onForeground = true
    }


    /**
     * Returns early while the receiver is registered. Only the Wi-Fi STATE_CHANGE action is
     * delivered, so changes on other networks do not reach this receiver.
     */
    fun executionBroadcast() {
        if (netReceiverRegistered) return
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        registerReceiver(broadcastReceiverNet, intentFilter)
        netReceiverRegistered = true
    }

    /**
     * Job id 0 is fixed, so each call replaces any pending instance rather than adding another.
     * Example: the job may run after 1000 ms and runs by 2000 ms even if charging or network
     * constraints are still unmet. It is not kept across reboots.
     */
    private fun scheduleJob() {
        val jobInfo = JobInfo.Builder(
            0, ComponentName(
                this,
                NetworkSchedulerService::class.java
            )
        )
            .setRequiresCharging(true)
            .setMinimumLatency(1000)//1000 es un segundo
            .setOverrideDeadline(2 * 1000)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(false)
            .build()
        val mJobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
        mJobScheduler.schedule(jobInfo)
    }

    /**
     * Reads a boolean resource that can differ by resource qualifier; any failure, such as a
     * missing resource, counts as not a tablet.
     */
    private fun isTabletDevice(): Boolean {
        return try {
            resources.getBoolean(R.bool.isTablet)
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Reads the identity off the main thread. With no identity, nothing is registered. With one, a
     * receiver is registered for its own action and then sent the channels as an array extra; null
     * channels mean no broadcast. Each call overwrites notificationReceiver, so ON_STOP
     * unregisters only the latest receiver.
     */
    fun launchBroadcast() {
        runOnWorkerThread {
            val identity = CoreDatabase.getInstance(this@App).identityDao().read()
            identity?.let { id ->
                val intentFilter = IntentFilter()
                intentFilter.addAction("lat.brio.brio3.module.NotificationBroadcastReceiver")
                val notificationBroadcastReceiver = NotificationBroadcastReceiver()
                notificationReceiver = notificationBroadcastReceiver
                registerReceiver(notificationBroadcastReceiver, intentFilter)

                id.channels?.let {

                    val channels = it.toTypedArray()
                    val intent = Intent("lat.brio.brio3.module.NotificationBroadcastReceiver")
                    intent.putExtra(
                        "channels", channels
                    )
                    sendBroadcast(intent)
                }
            }
        }
    }

    companion object {
        /**
         * Seconds; both HTTP clients use these for connect, read and write.
         */
        private const val CONNECT_TIMEOUT = 240L
        private const val READ_TIMEOUT = 240L
        private const val WRITE_TIMEOUT = 240L
        private const val INTERCEPTOR_REQUEST_TAG = "Request"
        private const val INTERCEPTOR_RESPONSE_TAG = "Response"

        /**
         * Assigned in init at construction, so it is set before onCreate; reading it earlier
         * throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App

    }

}
