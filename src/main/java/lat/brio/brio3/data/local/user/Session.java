/*
 * Declares the session state callers read, flags, token and ids; both version getters throw the
 * checked PackageManager.NameNotFoundException, so callers must catch or declare it.
 */
package lat.brio.brio3.data.local.user;

import android.content.pm.PackageManager;

public interface Session {
    boolean isAuthenticated();
    boolean hasAccount();
    String getToken();
    int getStoreId();
    String getDeviceId();
    boolean hvarAddressIsRegistered();
    String getOpenCash();

    String getVersionName() throws PackageManager.NameNotFoundException;

    String getVersionCode() throws PackageManager.NameNotFoundException;
}
