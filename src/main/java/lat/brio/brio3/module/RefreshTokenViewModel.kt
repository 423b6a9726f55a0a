/*
 * Checks the stored auth token whenever the app asks, unless the top activity of the current task
 * is one of the entry, login, registration, recovery or cash-drawer screens. If validation
 * applies, the token is observed. An expired JWT ends the session. A JWT due for refresh is
 * refreshed on io threads, but only while online and while HomeActivity.isOpenFromACDigital is
 * false. A failed refresh, or one that returns no access token, also ends the session. clearToken
 * resets the auth-related preference flags, opens SplashActivity and finishes the given context,
 * which must be an Activity.
 */
package lat.brio.brio3.module

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.R
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.countrySelection.CountrySelectionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryActivity
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.splash.SplashActivity
import lat.brio.core.utils.JWTHelper
import lat.brio.core.viewmodel.ViewModelBase

class RefreshTokenViewModel: ViewModelBase() {

    private val authRepository: AuthRepositoryDI = Injector.component.provideAuthRepositoryDI()

    fun evaluateToken(context: Context) {
        val componentName = getCurrentActivity(context)
        if (shouldValidate(componentName?.className)) {
            // observeForever has no lifecycle owner, so this check runs for the current token and
            // again on each later emission, and each evaluateToken call registers another
            // observer.
            authRepository.getToken().observeForever { token ->
                if (token.isNotEmpty()) {
                    val jwt = JWTHelper(jwtString = token)
                    // Expiry is tested first, so a token that is both expired and due for refresh
                    // is cleared rather than refreshed.
                    if (jwt.isExpired()) {
                        clearToken(context, true)
                    } else if (jwt.getShouldRefresh() && AppPreferences.isOnline && !HomeActivity.isOpenFromACDigital) {
                        refreshToken(context)
                    }
                }
            }
        }
    }

    private fun refreshToken(context: Context) {
        val disposable = authRepository.refreshToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response == null || response.accessToken.isNullOrEmpty()) {
                        clearToken(context, true)
                    }
                },
                {
                    clearToken(context, true)
                }
            )
        subscribe(disposable)
    }

    fun clearToken(context: Context, expired: Boolean = false) {
        authRepository.clearToken()
        AppPreferences.isAuthenticated = false
        AppPreferences.hasHvar = false
        AppPreferences.isACDigitalLogin = false
        // Splash is started before the caller finishes. The cast below throws if context is not an
        // Activity, but by then the token is already cleared and splash already launched.
        context.startActivity(Intent(context, SplashActivity::class.java))
        if (expired) {
            context.toast(R.string.session_expired)
        }
        (context as Activity).finish()
    }

    private fun getCurrentActivity(context: Context): ComponentName? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Both branches take first(), which throws if the task list is empty.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityManager.appTasks.first().taskInfo.topActivity
        } else {
            @Suppress("DEPRECATION")
            activityManager.getRunningTasks(1).first().topActivity
        }
    }

    private fun shouldValidate(className: String?): Boolean {
        // A null class name is not in the list, so validation goes ahead when the top activity is
        // unknown.
        return className !in skippedActivities()
    }

    private fun skippedActivities(): List<String> {
        return listOf(
            SplashActivity::class.java.name,
            CountrySelectionActivity::class.java.name,
            OnBoardingActivity::class.java.name,
            LoginActivity::class.java.name,
            NewCashDrawerActivity::class.java.name,
            PasswordRecoveryActivity::class.java.name,
            RegisterActivity::class.java.name,
            NewCashDrawerSecurityCodeActivity::class.java.name
        )
    }

}
