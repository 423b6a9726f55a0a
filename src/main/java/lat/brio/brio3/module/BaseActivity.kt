/*
 * Base activity that sets up every screen the same way. onCreate locks orientation by device type,
 * makes the window fullscreen and keeps the screen on, inflates the subclass layout from
 * getLayoutId, and then hands any intent extras to onRestoreExtras. Immersive system UI is applied
 * again each time the window regains focus, and on phones on touches while a view holds focus.
 * Each resume triggers a token evaluation. Fragment navigation goes through setFormFragment, and
 * back presses unwind the fragment back stack before the activity closes.
 */
package lat.brio.brio3.module

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.utils.ActivityConfigUtils
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    var toolbar: Toolbar? = null
    protected var dispatchKey: Boolean = true

    @LayoutRes abstract fun getLayoutId(): Int
    abstract fun initMembers()
    abstract fun setupListeners()
    abstract fun attachObservers()

    open fun onRestoreExtras(arguments: Bundle) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets follow the sensor between both landscape directions. Phones are held in portrait
        // and also get the font scale adjusted from the current configuration.
        if (AppPreferences.isTabletDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ActivityConfigUtils().adjustFontScale(resources.configuration, this)
        }
        // Must run before setContentView below, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Resetting to 0 clears any immersive flags left from before; hideSystemUI sets them again
        // once the window gains focus.
        window.decorView.systemUiVisibility = 0
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(getLayoutId())
        // The hook runs only when extras exist, so onRestoreExtras never gets null. It runs after
        // the layout is set, so subclasses can already reach their views there.
        intent?.let {
            it.extras?.let { extras -> onRestoreExtras(extras) }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new instance evaluates the token on every resume, including when the user returns from
        // another activity.
        RefreshTokenViewModel().evaluateToken(this)
    }
    fun logout(){
        RefreshTokenViewModel().clearToken(this)
    }
    /**
     * On phones, a touch while any view holds focus hides the keyboard and restores immersive
     * mode. The event still goes to super either way, so normal touch handling is kept.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice() && currentFocus != null) {
            hideKeyBoard(this)
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * SYSTEM_UI_FLAG_IMMERSIVE lets a user swipe bring the bars back. Focus changes and phone
     * touches then call this again to hide them.
     */
    fun hideSystemUI() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun showSystemUI() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        when {
            hasFocus -> hideSystemUI()
        }
    }

    /**
     * Each back press pops one fragment entry. The activity only finishes once the stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shortcut that replaces the form container without adding a back stack entry.
     */
    fun setFormFragment(fragment: Fragment, tag: String) {
        setFormFragment(fragment, tag, false)
    }

    /**
     * An empty tag falls back to the fragment's canonical class name. The back stack entry is
     * always named by the class name, even when a tag is given. commitAllowingStateLoss avoids the
     * exception thrown after onSaveInstanceState, but such a commit can be lost if the state is
     * restored.
     */
    fun setFormFragment(
        fragment: Fragment,
        tag: String,
        addStack: Boolean,
        containerId: Int = R.id.form_container
    ) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (tag.isEmpty()) {
            fragmentTransaction.replace(
                containerId,
                fragment,
                fragment.javaClass.canonicalName
            )
            if (addStack) {
                fragmentTransaction.addToBackStack(fragment.javaClass.canonicalName)
            }
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            fragmentTransaction.replace(containerId, fragment, tag)
            if (addStack) {
                fragmentTransaction.addToBackStack(fragment.javaClass.canonicalName)
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The display flag controls both the up arrow and the home icon. A tap on up reaches
     * onSupportNavigateUp.
     */
    fun setupToolbar(toolbar: Toolbar, display: Boolean = true) {
        this.toolbar = toolbar
        this.toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(display)
            supportActionBar?.setDisplayShowHomeEnabled(display)
        }
    }

    private fun updateLocale(languageCode: String, countryCode: String) {
        val locale = Locale(languageCode, countryCode)
        Locale.setDefault(locale)

        val config = Configuration()
        config.locale = locale

        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Up always finishes the activity. Unlike back, it does not pop the fragment back stack first.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
