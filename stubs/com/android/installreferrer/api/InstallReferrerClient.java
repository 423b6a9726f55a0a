/*
 * Stand-in for the Play Install Referrer library's InstallReferrerClient
 * (com.android.installreferrer, served only by Google's repository), which CleverTap uses on the
 * first start. It reaches the Play Store's referrer service; this device has no Play Store, so a
 * connection ends at once with SERVICE_UNAVAILABLE, as the library reports it then.
 */
package com.android.installreferrer.api;

import android.content.Context;

public abstract class InstallReferrerClient {

    /** InstallReferrerResponse.SERVICE_UNAVAILABLE: the Play Store's service can't be reached. */
    private static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer();

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new WithoutPlayStore();
        }
    }

    private static final class WithoutPlayStore extends InstallReferrerClient {
        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
        }

        @Override
        public void endConnection() {
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
    }
}
