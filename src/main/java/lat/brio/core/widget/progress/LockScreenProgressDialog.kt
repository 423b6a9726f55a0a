/*
 * A dialog that keeps the progress state in its own fields and copies it into views it builds in
 * code. setProgressConfig and updateProgress only write those fields and call render. render does
 * nothing until onCreate has built the views, and onCreate ends by calling render itself. So
 * values set before the dialog is first shown are kept and appear once it opens.
 */
package lat.brio.core.widget.progress

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import lat.brio.core.R

/**
 * Full-screen progress that blocks the screen while work runs: it cannot be cancelled by the
 * user and goes away only through dismiss or hide. It shows a spinner with [message] under it
 * (none when empty). After [setProgressConfig] it shows a bar instead, moved by [updateProgress].
 */
class LockScreenProgressDialog(context: Context, private val message: String = "") :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    /**
     * Created together in onCreate; render checks only messageTextView because all four are
     * assigned before it runs.
     */
    private lateinit var spinner: ProgressBar
    private lateinit var progressBar: ProgressBar
    private lateinit var messageTextView: TextView
    private lateinit var progressTextView: TextView

    /**
     * These values live apart from the views, so calls made before onCreate are not lost.
     */
    private var maxProgress = 100
    private var showsProgressBar = false
    private var progressLabel = ""
    private var progressValue = 0
    private var progressStep = 0
    private var progressSteps = 0

    init {
        // With both false, neither the back key nor a touch outside closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, because window features have to be requested before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white_opacity)))

        val padding = dp(24)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        spinner = ProgressBar(context).apply { isIndeterminate = true }
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        messageTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setPadding(0, dp(16), 0, 0)
        }
        progressTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(0, dp(8), 0, 0)
        }
        // The spinner and the bar both sit in the layout; render shows one and hides the other.
        content.addView(spinner, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(messageTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(progressTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(content)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Applies any configuration or progress set before the dialog was created.
        render()
    }

    /**
     * Switches to a bar of [max] in [steps] steps, labelled [label]; [showProgressBar] false keeps
     * the spinner. The bar starts empty.
     */
    fun setProgressConfig(max: Int, showProgressBar: Boolean, steps: Int, label: String) {
        maxProgress = max
        showsProgressBar = showProgressBar
        progressSteps = steps
        progressLabel = label
        // A new configuration starts from zero, so the previous run's value and step do not carry
        // over.
        progressValue = 0
        progressStep = 0
        render()
    }

    /**
     * Moves the bar to [progress] and shows step [step] of [steps] with [label].
     */
    fun updateProgress(progress: Int, step: Int, steps: Int, label: String) {
        // With max 100, a progress of 150 becomes 100 and -5 becomes 0.
        progressValue = progress.coerceIn(0, maxProgress)
        progressStep = step
        progressSteps = steps
        progressLabel = label
        render()
    }

    private fun render() {
        // Before onCreate the views do not exist yet; onCreate renders the current state.
        if (!::messageTextView.isInitialized) {
            return
        }
        messageTextView.text = message
        messageTextView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE

        spinner.visibility = if (showsProgressBar) View.GONE else View.VISIBLE
        progressBar.visibility = if (showsProgressBar) View.VISIBLE else View.GONE
        progressBar.max = maxProgress
        progressBar.progress = progressValue

        if (showsProgressBar) {
            // Integer division: max 200 and value 50 give 25; a max of 0 shows 0% rather than
            // dividing by zero.
            val percentage = if (maxProgress > 0) progressValue * 100 / maxProgress else 0
            // With 3 steps at step 2 this gives " 2/3"; with 0 steps the step part is left out.
            val stepText = if (progressSteps > 0) " $progressStep/$progressSteps" else ""
            // Label "Sync", 25% and step 2/3 give "Sync 25% 2/3"; an empty label gives "25% 2/3"
            // after the outer trim.
            progressTextView.text = "${progressLabel.trim()} $percentage%$stepText".trim()
            progressTextView.visibility = View.VISIBLE
        } else {
            progressTextView.visibility = View.GONE
        }
    }

    /**
     * Converts dp to pixels for this screen's density, dropping any fraction.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
