/*
 * Builds one page of a six-step onboarding sequence that uses the sales_* strings. The constructor
 * inflates the shared step layout and fills the title, the message, a "step/6" counter and the
 * progress bar from the step number. It then wires the next button to the supplied callback. Step
 * 6 shows the finish label and every other step shows the accept label. dispatchEvent lets a
 * caller fire the same callback from code.
 */
package lat.brio.brio3.widget.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import lat.brio.brio3.R

class OnBoardingSalesView : LinearLayout {
    constructor(context: Context, step: Int, events: OnBoardClickEvent) : super(context) {
        initView(context, step, events)
    }

    private fun initView(context: Context, step: Int, events: OnBoardClickEvent) {
        val view = LayoutInflater.from(context).inflate(R.layout.onboarding_step_layout, null)
        layoutParams = LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The inflated layout becomes this view's only child, so the findViewById calls below
        // search inside it.
        addView(view)

        findViewById<TextView>(R.id.text_title).text = getTtitle(step)
        findViewById<TextView>(R.id.text_message).text = getMessage(step)
        findViewById<TextView>(R.id.text_step).text = "$step/6"
        findViewById<ProgressBar>(R.id.progress_step).progress = step
        findViewById<Button>(R.id.button_next).text =
            resources.getString(if (step == 6) R.string.onboard_finish else R.string.onboard_button_accept)
        findViewById<Button>(R.id.button_next).setOnClickListener {
            events.OnClickNext()
        }
    }

    /**
     * Steps 1 to 5 each map to their own strings, and any other value, such as 0 or 7, falls
     * through to the sixth step's text.
     */
    private fun getTtitle(step: Int) = when (step) {
        1 -> resources.getString(R.string.sales_one_title)
        2 -> resources.getString(R.string.sales_two_title)
        3 -> resources.getString(R.string.sales_three_title)
        4 -> resources.getString(R.string.sales_four_title)
        5 -> resources.getString(R.string.sales_five_title)
        else -> resources.getString(R.string.sales_six_title)
    }

    private fun getMessage(step: Int) = when (step) {
        1 -> resources.getString(R.string.sales_one_message)
        2 -> resources.getString(R.string.sales_two_message)
        3 -> resources.getString(R.string.sales_three_message)
        4 -> resources.getString(R.string.sales_four_message)
        5 -> resources.getString(R.string.sales_five_message)
        else -> resources.getString(R.string.sales_six_message)
    }

    /**
     * Clicks the next button, so the listener set in initView calls OnClickNext exactly as a user
     * tap would.
     */
    public fun dispatchEvent() {
        this.findViewById<Button>(R.id.button_next).performClick()
    }

}
