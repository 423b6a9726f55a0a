package mx.com.telvinix.pragaintegration.utilities;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted, so the SDK can refuse to run card payments on it. A
 * device counts as rooted when its build is signed with test keys or when a su binary or a
 * superuser app is present in one of the usual places.
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"
    };

    public boolean isRooted() {
        return hasTestKeys() || hasSuBinary();
    }

    private boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            try {
                if (new File(path).exists()) {
                    PragaUtils.log("Root found at " + path);
                    return true;
                }
            } catch (SecurityException e) {
                // A path we may not look at is treated as not found.
            }
        }
        return false;
    }
}
