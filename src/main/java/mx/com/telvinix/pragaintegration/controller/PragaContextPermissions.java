/*
 * Short-lived activity that asks the user for one of two permission groups and reports the result
 * to a PermissionCallback. The "action" extra of the launching intent picks the group: "general"
 * asks for phone state and fine location with request code 100, and "audio" asks for audio
 * recording with code 101. The callback sits in a static field. A callback set through the
 * constructor, or passed as a "listener" extra, is therefore shared by every instance, including
 * the one the system creates from the intent. After it reports a result, the activity finishes.
 */
package mx.com.telvinix.pragaintegration.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import mx.com.telvinix.pragaintegration.enums.Permissions;
import mx.com.telvinix.pragaintegration.utilities.PragaUtils;

public class PragaContextPermissions extends AppCompatActivity {

    private String action;
    /**
     * Static, so a callback given to one instance is the one the system-launched instance calls
     * back.
     */
    private static PermissionCallback listener;

    public PragaContextPermissions(PermissionCallback listener) {
        this.listener = listener;
    }

    public PragaContextPermissions() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            action = intent.getStringExtra("action");
            // Solo se reemplaza el listener si viene en el intent
            PermissionCallback extraListener = (PermissionCallback) intent.getSerializableExtra("listener");
            if(extraListener != null) {
                listener = extraListener;
            }
            // Any other action value requests nothing, so the activity stays open and never calls
            // the listener.
            if(action.equals("general")) {
                PragaUtils.log("Se piden permisos de geo y phone");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            } else if(action.equals("audio")) {
                PragaUtils.log("Se piden permisos de audio");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO
                }, 101);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PragaUtils.log("onRequestPermissionsResult " + requestCode);

        if(requestCode == 100) {
            // Both entries must be granted, in the order requested: index 0 is phone state and
            // index 1 is fine location. If either is denied, GENERAL is reported as false.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                listener.onPermissionResult(true, Permissions.GENERAL);
            }else{
                listener.onPermissionResult(false, Permissions.GENERAL);
            }
            // Finishing after the callback closes the activity whatever the outcome, so the
            // caller's screen returns.
            finish();
        } else if(requestCode == 101) {

            // An empty grantResults array, as Android delivers when the request is interrupted,
            // counts as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                listener.onPermissionResult(true, Permissions.AUDIO);
            }else{
                listener.onPermissionResult(false, Permissions.AUDIO);
            }
            finish();
        }
    }
}
