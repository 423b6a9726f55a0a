/*
 * Extension helpers for Android screens: input validation that shows errors on a TextInputLayout,
 * keyboard and visibility toggles, ViewPager stepping, toasts, device id lookup, small string
 * edits, loader and alert dialogs, and a notification channel setup. The functions share no state
 * of their own; device id and connection icon read AppPreferences, and the connection check builds
 * a DefaultNetwork each call. Dialog builders return created but unshown dialogs, so the caller
 * must show them. The applications picker sends the tapped row index back to a payment view model.
 */
package lat.brio.brio3.module.ext

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout

import java.util.regex.Pattern

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel
import lat.brio.core.data.local.remote.DefaultNetwork

fun TextInputLayout.isValid(
    validator: (input: String) -> Boolean,
    message: String,
): Boolean {
    // With no EditText attached there is nothing to check, so the function falls through and
    // returns true.
    editText?.let {
        val error: String? = if (validator(it.text.toString())) {
            null
        } else {
            message
        }
        // A pass clears any earlier error by disabling it, and a fail sets the message, so one
        // call leaves the layout matching the current text.
        return if (error == null) {
            isErrorEnabled = false
            true
        } else {
            this.error = error
            false
        }
    }
    return true
}

/**
 * Negates isValid, which still updates the shown error as a side effect.
 */
fun TextInputLayout.isNotValid(
    validator: (input: String) -> Boolean,
    message: String,
) = !isValid(validator, message)

fun String.isValidEmail(): Boolean {
    return isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isValidBrioPassword(): Boolean {
    // matches() needs the whole string to fit: at least one non-word character, one digit, one
    // lowercase and one uppercase letter, 8 to 12 characters in all, so "Abcdef1!" passes and
    // "abcdef1!" fails.
    return isNotBlank() && Pattern.compile(
        "((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})"
    ).matcher(this).matches()
}

fun String.isValidPhone(): Boolean {
    // With matches the regex must cover the whole string, so only exactly ten ASCII digits pass;
    // "55123456789" (eleven) fails.
    val regex = "^[0-9]{10}".toRegex()
    return this matches regex
}

fun EditText.disable() {
    // Clearing the key listener stops typing, and turning off focus keeps the field from taking
    // focus or raising the keyboard.
    keyListener = null
    isEnabled = false
    isFocusable = false
    isFocusableInTouchMode = false
}

fun Fragment.hideKeyBoard() = activity?.hideKeyBoard()

fun Activity.hideKeyBoard() {
    if (currentFocus == null) {
        View(this)
    } else {
        // Only the view that holds focus is used, because its window token is what the input
        // method manager needs to hide the keyboard.
        currentFocus?.let { hideKeyBoard(it) }
    }
}

/** [Activity.hideKeyBoard] in the call form that passes the activity. */
@JvmName("hideKeyBoardOf")
fun hideKeyBoard(activity: Activity) = activity.hideKeyBoard()

fun Context.hideKeyBoard(view: View) {
    // The window token ties the hide request to the window that holds the view.
    val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as (InputMethodManager))
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.showKeyBoard() = activity?.showKeyBoard()

fun Activity.showKeyBoard() {
    if (currentFocus == null) {
        View(this)
    } else {
        currentFocus?.let { showKeyBoard(it) }
    }
}

fun Context.showKeyBoard(view: View) {
    val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as (InputMethodManager))
    // SHOW_FORCED toggles the soft input for the whole window, whatever view is passed.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun ViewPager.navigateToNextScreen() {
    adapter?.let { pagerAdapter ->
        val maxPosition = pagerAdapter.count
        // Example: with 3 pages and currentItem 2, nextPosition is 3, which is not below 3, so the
        // pager stays on the last page.
        val nextPosition = currentItem.inc()
        if (nextPosition < maxPosition) {
            currentItem = nextPosition
        }
    }
}

fun ViewPager.navigateToPreviousScreen() {
    adapter?.let {
        // On the first page prevPosition is -1 and nothing changes; a pager without an adapter is
        // left alone.
        val prevPosition = currentItem - 1
        if (prevPosition >= 0) {
            currentItem = prevPosition
        }
    }
}

/**
 * A null receiver makes the call a no-op and returns null, so callers can pass a possibly detached
 * context.
 */
fun Context?.toast(text: CharSequence?, duration: Int = Toast.LENGTH_LONG) =
    this?.let {
        Toast.makeText(this, text, duration).show()
    }

fun Fragment?.toast(text: String?, duration: Int = Toast.LENGTH_LONG) =
    this?.activity.toast(text, duration)

fun Context?.toast(@StringRes textId: Int, duration: Int = Toast.LENGTH_LONG) =
    this?.let {
        Toast.makeText(this, textId, duration).show()
    }

fun Context.getDeviceId(): String {
    // The stored preference wins; when it is empty the system ANDROID_ID is read instead.
    return if (AppPreferences.deviceId == "") {
        return getDeviceIdOld()
    } else {
        AppPreferences.deviceId
    }
}

@SuppressLint("HardwareIds")
fun Context.getDeviceIdOld(): String {
    return Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
}

/**
 * The same ids as [Context.getDeviceId] and [Context.getDeviceIdOld], in the call form that passes
 * the context (a plain `context.getDeviceId()` reaches Context's own getDeviceId(): Int since API 34).
 */
@JvmName("getDeviceIdOf")
fun getDeviceId(context: Context): String =
    if (AppPreferences.deviceId == "") getDeviceIdOld(context) else AppPreferences.deviceId

@JvmName("getDeviceIdOldOf")
fun getDeviceIdOld(context: Context): String = context.getDeviceIdOld()

fun String.deleteLast(): String {
    if (isEmpty()) {
        return this
    }
    // Drops the final character: "abc" gives "ab"; an empty string comes back unchanged.
    return this.substring(0, this.length - 1)
}

fun String.append(value: String, once: Boolean = true): String {
    // With once set, any occurrence counts, not only a trailing one: "ab".append("a") stays "ab",
    // while once = false gives "aba".
    if (once && this.contains(value)) {
        return this
    }
    return this.plus(value)
}

fun Dialog.showLoader(display: Boolean) {
    if (display) {
        // Skipping show() when already visible keeps repeated true calls from showing the dialog
        // again; dismiss runs on every false.
        if (!isShowing) {
            show()
        }
    } else {
        dismiss()
    }
}

fun Fragment.displayToast(message: String, isLong: Boolean = false) {
    context?.let {
        Toast.makeText(
            it,
            message,
            if (isLong) {
                Toast.LENGTH_LONG
            } else {
                Toast.LENGTH_SHORT
            }
        )
            .show()
    }
}

fun Fragment.displayToast(@StringRes messageRes: Int, isLong: Boolean = false) {
    context?.let {
        Toast.makeText(
            it,
            messageRes,
            if (isLong) {
                Toast.LENGTH_LONG
            } else {
                Toast.LENGTH_SHORT
            }
        )
            .show()
    }
}

fun AppCompatActivity.displayToast(message: String, isLong: Boolean = false) {
    Toast.makeText(
        this,
        message,
        if (isLong) {
            Toast.LENGTH_LONG
        } else {
            Toast.LENGTH_SHORT
        }
    )
        .show()
}

fun AppCompatActivity.displayToast(@StringRes messageRes: Int, isLong: Boolean = false) {
    Toast.makeText(
        this,
        messageRes,
        if (isLong) {
            Toast.LENGTH_LONG
        } else {
            Toast.LENGTH_SHORT
        }
    )
        .show()
}

fun String.last(digits: Int): String {
    // Keeps the last digits characters: "12345".last(3) gives "345", and a string shorter than
    // digits is returned whole.
    if (this.length < digits) {
        return this
    }
    return this.substring(this.length - digits, this.length)
}

fun Fragment.isConnectedToNetwork(): Boolean {
    // requireContext throws if the fragment is not attached, so call this only while it is.
    val context = requireContext()
    return DefaultNetwork(context).isConnected()
}

fun LinearLayout.isShow(isShowing: Boolean, lottie: LottieAnimationView) {
    if (isShowing) {
        visibility = View.VISIBLE
        // Checking isAnimating first keeps a running animation from being restarted or a paused
        // one paused again.
        if (!lottie.isAnimating) {
            lottie.playAnimation()
        }
    } else {
        visibility = View.GONE
        if (lottie.isAnimating) {
            lottie.pauseAnimation()
        }
    }
}

fun Fragment.iconForConnectionStatus() = when {
    // Pending contact information takes precedence, so the online or offline icon appears only
    // once it is set.
    !AppPreferences.contactInformation -> R.drawable.ic_contact_pending
    isConnectedToNetwork() -> R.drawable.ic_online
    else -> R.drawable.ic_offline
}

@TargetApi(Build.VERSION_CODES.O)
fun NotificationManager.createNotificationChannel(
    channelID: String,
    channelName: String,
    playSound: Boolean
) {
    // The runtime check keeps NotificationChannel, which only exists from API 26, from being
    // touched on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A channel that plays sound gets default importance; a silent one gets low importance.
        val channelImportance = if (playSound) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_LOW
        val notificationChannel = NotificationChannel(channelID, channelName, channelImportance)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        // A member function wins over an extension of the same name, so this reaches
        // NotificationManager's own method, not this extension again.
        createNotificationChannel(notificationChannel)
    }
}

fun Context.smallCenteredDialog(message: String): AlertDialog {
    val dialog = SmallCenteredMessageDialog(this, message)
    // The dialog is given a transparent background before create(), and the result is returned
    // unshown.
    dialog.setBackgroundTransparent(true)
    return dialog.create()
}

fun Context.dialogAlertRed(title: String? = null, message: String): AlertDialog {
    val dialog = RedAlertDialog(this, title, message)
    dialog.setBackgroundTransparent(true)
    return dialog.create()
}

inline fun <reified T> showApplicationsDialog(
    options: java.util.ArrayList<String>?,
    viewModel: T,
    context: Context
): android.app.AlertDialog {
    val builder = android.app.AlertDialog.Builder(context)

    // Not cancelable, so the dialog closes only by choosing an entry.
    builder.setCancelable(false)

    builder.setTitle(context.getString(R.string.application_list_title))

    val adapter = ArrayAdapter<String>(context, android.R.layout.select_dialog_item)
    options?.let {
        adapter.addAll(options)
    }

    builder.setAdapter(
        adapter
    ) { _, which ->
        if (viewModel is PaymentViewModel) {
            // which is the tapped row, the same index as in options, since the adapter holds the
            // options in order; view models of any other type get no callback.
            viewModel.continuePayment(which)
        } else if (viewModel is PaymentServiceViewModel) {
            viewModel.continuePayment(which)
        }
    }

    return builder.create()
}
