/*
 * Gathers a snapshot of the phone and app for a payment request: app version, battery level,
 * network type, device id, model, Android release and a location, with some fields set to constant
 * strings. The constructor reads everything once through the given Context, and the getters return
 * those stored strings; getLevelBattery and getNetworkType are the exceptions and query the system
 * again on each call. When a permission is missing it asks for it and carries on without waiting,
 * so the first snapshot can hold a null device id and the default coordinates.
 */
package mx.com.telvinix.pragaintegration.beans;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mx.com.telvinix.pragaintegration.utilities.PragaUtils;

/**
 * Although it extends AppCompatActivity, it is built with new and a Context; every permission
 * request casts that Context to an activity, so it must be one whenever a permission is still
 * missing.
 */
public class BeanPhoneDevice extends AppCompatActivity {

    private String appVersion, phoneNumber, operativeSystem, modelDevice, androidVersion;
    private String frameworkVersion, latitude, longitude, levelBatteryDevice, serialDevice, signalType, signalStrength;
    private Context context;

    public BeanPhoneDevice(Context context){
        this.context= context;
        try {
            // Uses the versionName of the host package; if the lookup fails the field becomes
            // Unknown and construction continues.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "Unknown";
            e.printStackTrace();
        }
        levelBatteryDevice= getLevelBattery();
        signalType= getNetworkType();
        // signalStrength and phoneNumber are constants and are never measured.
        signalStrength= "87";
        phoneNumber= "";
        serialDevice= readDeviceId();
        modelDevice= buildDeviceModel();
        androidVersion= Build.VERSION.RELEASE;
        operativeSystem= "Android";
        frameworkVersion= "1.2.0";
        // Fixed default coordinates that stay in place whenever no last-known location can be
        // read.
        latitude= "19.2884033";
        longitude= "-99.1846177";
        // Runs last so that a found location overwrites the defaults above; the Location it
        // returns is discarded.
        fetchLocation();
    }

    private Location fetchLocation(){
        Location location= null;
        // The request is asynchronous and the code does not wait for the answer. Without the
        // grant, getLastKnownLocation throws a SecurityException, which the catch below swallows,
        // so the defaults remain. This check sits outside the try, so a failing cast propagates.
        if (ContextCompat.checkSelfPermission( context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(gpsEnabled || networkEnabled){
                // Tries the network provider first and asks GPS only when GPS is enabled and the
                // network gave no fix. Example: the network has no cached fix and GPS has one, so
                // latitude and longitude come from GPS.
                if(networkEnabled) {
                    if(locationManager != null){
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null){
                            latitude= String.valueOf(location.getLatitude());
                            longitude= String.valueOf(location.getLongitude());
                        }
                    }
                }
                if(gpsEnabled){
                    if(location== null && locationManager != null){
                        location= locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if(location != null){
                            latitude= String.valueOf(location.getLatitude());
                            longitude= String.valueOf(location.getLongitude());
                        }
                    }
                }
            }
        } catch (Exception e){e.printStackTrace();}

        return location;
    }

    private String buildDeviceModel() {
        // Adds the manufacturer in front unless the model already contains it, comparing
        // case-sensitively: manufacturer Acme with model X1 gives Acme X1, while model Acme X1 is
        // returned unchanged.
        String model= Build.MODEL;
        if(model.contains(Build.MANUFACTURER))
            return Build.MODEL;
        else
            return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    private String readDeviceId(){
        // Returns null while READ_PHONE_STATE is not granted, so serialDevice can be null after
        // construction; this request uses code 3.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((AppCompatActivity)context, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
            return null;
        }
        // Above API 28 it uses the ANDROID_ID setting; on API 28 and below it reads the
        // TelephonyManager device id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLevelBattery() {
        IntentFilter iFilter= new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns its last Intent and
        // leaves no receiver registered.
        Intent batteryStatus = context.registerReceiver(null, iFilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Float division gives a fraction and the cast then truncates it: level 45 of scale 100
        // gives 45, level 1 of scale 3 gives 33, and both extras missing (-1 over -1) gives 100.
        float batteryPct = level / (float) scale;
        return String.valueOf((int)(batteryPct*100));
    }

    public String getLevelBatteryDevice() {
        return levelBatteryDevice;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getModelDevice() {
        return modelDevice;
    }

    /**
     * Returns Wifi for a connected Wi-Fi network, the mobile subtype name for a cellular one, and
     * Unknown when nothing is connected or the network is another type.
     */
    public String getNetworkType(){
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnectedOrConnecting()){
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return "Wifi";
            else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo1 = connectivityManager.getActiveNetworkInfo();
                return networkInfo1.getSubtypeName();
            }
        }
        return "Unknown";
    }

    public String getOperativeSystem() {
        return operativeSystem;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSerialDevice() {
        return serialDevice;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public String getSignalType() {
        return signalType;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PragaUtils.log("onRequestPermissionsResult "+ requestCode);
        // Checks only grantResults[0] and asks again on denial. Case 1 has no break, so it falls
        // into case 3 and tests the same result: a denied code 1 asks for location again with code
        // 1 and then for phone state with code 3.
        switch(requestCode){
            case 1:
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                }else
                    ActivityCompat.requestPermissions((Activity)context, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            case 3:
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                }else
                    ActivityCompat.requestPermissions((Activity)context, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 3);
        }
    }
}
