/*
 * Shared Android helpers: a permission check, naming a timestamped photo or video file, starting
 * activities with optional extras, and running Retrofit calls asynchronously. performForLiveData
 * sends performRequest's results into LiveData, and transform maps another LiveData off the main
 * thread. Background work goes through runOnWorkerThread.
 */
package lat.brio.core.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import java.io.File
import java.util.Date

import lat.brio.core.utils.runOnWorkerThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Type codes accepted by getOutputMediaFile; any other value yields null.
 */
const val MEDIA_TYPE_IMAGE = 1
const val MEDIA_TYPE_VIDEO = 2
fun Context.isPermissionGranted(permission: String): Boolean =
	ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Returns only a path and creates no file, so two calls within the same millisecond return the
 * same path.
 */
fun getOutputMediaFile(type: Int): File? {
	val mediaStorageDir = File(
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		"productPhoto"
	)
	// Create the storage directory if it does not exist
	mediaStorageDir.apply {
		// exists() is checked first because mkdirs() returns false for a directory that is already
		// there, which would otherwise count as failure.
		if (!exists() && !mkdirs()) {
			Timber.d("failed to create directory")
			return null
		}
	}

	return when (type) {
		MEDIA_TYPE_IMAGE -> {
			File("${mediaStorageDir.path}${File.separator}${Date().time}.jpg")
		}
		MEDIA_TYPE_VIDEO -> {
			File("${mediaStorageDir.path}${File.separator}${Date().time}.mp4")
		}
		else -> null
	}
}

/**
 * Navigates to the [destination] activity
 */
fun <T : AppCompatActivity> Context.navigateTo(destination: Class<T>, extras: Bundle?) {
	Intent(this, destination)
		.apply { extras?.let { putExtras(it) } }
		.also { startActivity(it) }
}

/**
 * Navigates to the [destination] activity for result
 */
fun <T : AppCompatActivity> AppCompatActivity.navigateForResult(
	destination: Class<T>,
	extras: Bundle?,
	code: Int
) {
	Intent(this, destination)
		.apply { extras?.let { putExtras(it) } }
		.also { startActivityForResult(it, code) }
}

/**
 * Navigates to the [destination] activity for result from within a Fragment
 */
fun <T : AppCompatActivity> Fragment.navigateForResult(
	destination: Class<T>,
	extras: Bundle?,
	code: Int
) {
	Intent(this.context, destination)
		.apply { extras?.let { putExtras(it) } }
		.also { startActivityForResult(it, code) }
}

/**
 * Executes request on a worker thread and provides
 * callback for after the request has happened
 */
fun <T> Call<T>.performRequest(
	onSuccess: (T?) -> Unit,
	onError: (Throwable) -> Unit
) {
	// A Retrofit Call can run only once, so a reused call reports an IllegalStateException through
	// onError instead of throwing.
	runOnWorkerThread {
		if (!isExecuted)
			enqueue(object : Callback<T> {
				override fun onFailure(call: Call<T>, t: Throwable) {
					onError(t)
				}

				// Retrofit calls onResponse for error HTTP statuses too, where body() is null, so
				// onSuccess can receive null; exceptions thrown by onSuccess are routed to
				// onError.
				override fun onResponse(call: Call<T>, response: Response<T>) {
					try {
						onSuccess(response.body())
					} catch (ex: Throwable) {
						onError(ex)
					}
				}
			})
		else onError(IllegalStateException("Already executed!"))
	}
}

/**
 * Create LiveData for API call
 */
fun <T> Call<T>.performForLiveData() : LiveData<T> {
	val liveData = MediatorLiveData<T>()
	// postValue is used because the callbacks may not run on the main thread; a failure posts
	// null, so observers see it the same as an empty body.
	performRequest(
		onSuccess = liveData::postValue,
		onError = { liveData.postValue(null) }
	)
	return liveData
}

/**
 * Maps the LiveData from [source] on a worker thread
 */
fun <X> transform(source: () -> LiveData<X>): LiveData<X> {
	val data = MediatorLiveData<X>()
	// source() is evaluated on the worker thread.
	runOnWorkerThread {
		val mapped = Transformations.map(source()) { it }
		// addSource must run on the main thread, so the mapped LiveData is attached through a
		// main-looper post; until then the returned data has no value.
		Handler(Looper.getMainLooper()).post { data.addSource(mapped) { data.value = it } }
	}
	return data
}

/**
 * Setting the same value again makes observers receive it again; setValue requires the main
 * thread.
 */
fun <T> MutableLiveData<T>.forceRefresh() { value = value }

/**
 * for loop on a specific range
 */
fun Int.For(until: Int, f: (Int) -> Unit) {
	// Runs f for this up to until - 1, so 2.For(5) calls f(2), f(3) and f(4); nothing runs when
	// until <= this.
	var i = this
	while (i < until) {
		f(i)
		i++
	}
}
