/*
 * Stand-in for the Play Install Referrer library's InstallReferrerStateListener
 * (com.android.installreferrer, served only by Google's repository): told how the connection to
 * the Play Store's referrer service went. CleverTap implements it.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
