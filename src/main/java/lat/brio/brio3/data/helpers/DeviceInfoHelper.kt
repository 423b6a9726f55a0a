/*
 * Gathers what a device reports about itself. getAllDeviceInfo combines Build fields with the
 * app's own package info into a DeviceInfo. getLocation returns the newest last known position
 * among the enabled location providers. The two functions share no state and can be called in any
 * order.
 */
package lat.brio.brio3.data.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import com.an.deviceinfo.location.DeviceLocation

/**
 * Reads the device's details and its last known position.
 */
object DeviceInfoHelper {

    fun getAllDeviceInfo(context: Context): DeviceInfo {
        // Flags 0 request only the basic package fields. versionName may be null, so it falls back
        // to an empty string. The long version code is read through PackageInfoCompat so that it
        // works on every API level.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return DeviceInfo(
            manufacturer = Build.MANUFACTURER,
            brand = Build.BRAND,
            model = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            sdkVersion = Build.VERSION.SDK_INT,
            appVersionName = packageInfo.versionName ?: "",
            appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
        )
    }

    /**
     * The most recent last known location of the enabled providers, or null without a location
     * permission or when no provider has a fix yet.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(activity: Activity): DeviceLocation? {
        val fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Either permission is enough. This check is what the MissingPermission suppression on
        // getLastKnownLocation relies on.
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked, and those with no last known position drop out. The
        // newest of the rest wins: for example, gps at time 100 and network at time 250 gives the
        // network reading.
        val location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?: return null
        return DeviceLocation(location.latitude, location.longitude)
    }
}
