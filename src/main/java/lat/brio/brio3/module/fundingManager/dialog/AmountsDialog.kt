/*
 * Shows a dialog with a grid of preset amount buttons, built at runtime from a comma-separated
 * string, and passes the chosen amount to a listener. newInstance stores that string both in the
 * arguments and in the companion field amounts; onViewCreated reads it back, resets the selection
 * to "0" and draws two buttons per row. Tapping a button clears every highlight, marks the tapped
 * one and stores its number in amountAplly. Accept then sends that value through AmountListener
 * and dismisses, or only dismisses when the value is not above zero. The selection and the amounts
 * string live in the companion object, so all instances share them.
 */
package lat.brio.brio3.module.fundingManager.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.AmountsRequestRechargueEntry
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class AmountsDialog : DialogFragment() {
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    /**
     * Receives the accepted amount; when it is null, Accept with a positive amount still dismisses
     * but reports nothing.
     */
    var listener: AmountListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the fragment's view becomes the dialog content, because a window feature
        // cannot be requested once content is set; the transparent background removes the window's
        // default backdrop behind the layout.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_amounts, container, false)
    }

    override fun onStart() {
        super.onStart()
        // On phones the dialog takes 95% of the visible display width, e.g. a 1080 px frame gives
        // 1026 px, with content height; tablets keep the size the layout gives.
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.apply {
                val displayRectangle = Rect()
                decorView.getWindowVisibleDisplayFrame(displayRectangle)
                //set the width and height of the dialog
                val width = (displayRectangle.width() * 0.95f)
                setLayout(
                    width.toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // The keyboard neither resizes nor pans this window.
                setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }

        }
    }

    private fun setDrawButtons(view: View) {
        // Pieces are split on commas without trimming each one, so "100, 200" yields "100" and "
        // 200"; rows are added to the linearLayout container of dialog_amounts.
        val listAmounts = (amounts.trim().split(","))
        val layout = this.view?.findViewById<LinearLayout>(R.id.linearLayout) as LinearLayout
        var linearLayout = LinearLayout(context)
        // Two amount buttons per row: a new row starts at every even index
        for (iAmount in listAmounts.indices) {
            if (isValidRuleRemnant(iAmount)) {
                linearLayout = LinearLayout(context)
                // For "100,200,300": index 0 opens row 30000 with button 10000, index 1 joins it
                // as button 20001, and index 2 opens row 30002 with button 10002 plus placeholder
                // 20103.
                linearLayout.id = iAmount + 30000
                linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearLayout.orientation = LinearLayout.HORIZONTAL
                layout.addView(linearLayout)
            }
            drawButton(iAmount, listAmounts, linearLayout)
        }

    }

    /**
     * True for even indices, i.e. the left-hand button of each row, which is also where a new row
     * starts.
     */
    fun isValidRuleRemnant(iAmount: Int) =  ((iAmount) % 2 == 0)

    private fun drawButton(
        iAmount: Int,
        listAmounts: List<String>,
        linearLayout: LinearLayout,
    ) {
        // button2 is created for every index but added only when an even-indexed button is the
        // last one; otherwise it is discarded.
        val button = createButton()
        val button2 = createButton()
        // The text is "$" followed by the raw piece, e.g. "$100".
        button.text = "$${listAmounts[iAmount]}"
        if (isValidRuleRemnant(iAmount)) {
            button.id = iAmount + 10000
            linearLayout.addView(button)
            // Invisible placeholder keeps the last lone button at half width
            if (iAmount == listAmounts.size - 1) {
                button2.setVisibility(View.INVISIBLE)
                button2.id = iAmount + 1 + 20100
                linearLayout.addView(button2)
            }
        } else {
            button.id = iAmount + 20000
            linearLayout.addView(button)
        }
        button.setOnClickListener {
            setDefaultBackgroundColor()
            amountAplly = button.text.toString().replace("$", "").replace(",", "")
            button.setBackgroundResource(R.drawable.radio_flat_selected)
            button.setTextColor(Color.WHITE)
        }
    }

    /**
     * Both buttons in a row get weight 0.48, so each takes about half the row; the margins are in
     * pixels, 10 on the left and top.
     */
    fun createButton(): Button {
        val button = Button(context)
        button.setTypeface(button.typeface, Typeface.BOLD);
        button.setTextColor(Color.BLACK)
        button.setBackgroundResource(R.drawable.radio_flat_regular)
        button.textSize = 18f
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.setMargins(10, 10, 0, 0)
        params.weight = 0.48f
        button.layoutParams = params
        return button
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument copy overwrites the shared companion field, so each dialog draws the list
        // it was created with.
        arguments?.getString(AMOUNTS)?.let { amounts = it }
        // Each new view starts with no selection, so Accept without a tap only dismisses.
        amountAplly = "0"
        // An empty amounts string draws no buttons; a single amount draws one button.
        if (amounts.trim().isNotEmpty()) {
            setDrawButtons(view)
        }
        val closeImageview = requireView().findViewById<ImageView>(R.id.close_imageview)
        closeImageview.setOnClickListener { dismiss() }
        // The title text comes from the amount_title string resource whenever arguments are
        // present.
        if (arguments != null) {
            val tvTitle = requireView().findViewById<TextView>(R.id.title_textview)
            tvTitle.text = getString(R.string.amount_title)
        }
        val cancelButton = requireView().findViewById<Button>(R.id.cancel_button)
        cancelButton.setOnClickListener { dismiss() }
        val aceptButton = requireView().findViewById<Button>(R.id.accept_button)
        aceptButton.setOnClickListener {
            if (amountAplly.toDouble() > 0) {
                applyRequest(amountAplly)
            } else
                dismiss()
        }
    }

    /**
     * Walks each row of the container and restores every Button, including invisible placeholders,
     * to black text on the regular background.
     */
    private fun setDefaultBackgroundColor() {
        val vista: LinearLayout = requireView().findViewById(R.id.linearLayout)
        for (nCuentaLayout in 0 until vista.childCount) {
            val lijo2 = requireView().findViewById<LinearLayout>(R.id.linearLayout)
                .getChildAt(nCuentaLayout) as View
            if (lijo2 is LinearLayout) {
                for (nCuentaButton in 0 until lijo2.childCount) {
                    val button = lijo2.getChildAt(nCuentaButton) as View
                    if (button is Button) {
                        button.setTextColor(Color.BLACK)
                        button.setBackgroundResource(R.drawable.radio_flat_regular)
                    }
                }
            }
        }
    }


    interface AmountListener {
        fun sendAmount(amount: String?)
    }

    /**
     * The listener is called before dismiss, so it runs while the dialog is still shown.
     */
    private fun applyRequest(amount: String) {
        listener?.sendAmount(amount)
        this.dismiss()
    }

    companion object {
        const val TITLE = "title"
        const val LABEL = "label"
        const val CANCEL = "cancel"
        const val ACCEPT = "accept"
        const val APPLY = "aplicar"
        private const val AMOUNTS = "amounts"

        const val TAG = "AmountsDialog"
        /**
         * Set by newInstance and restored from the arguments when the view is created. Reading it
         * before that throws, because it is lateinit.
         */
        lateinit var amounts: String
        /**
         * Holds the selected amount as plain text without "$" or ","; it is shared by all
         * instances and reset to "0" in onViewCreated.
         */
        var amountAplly = "0"
        fun newInstance(
            title: String,
            label: String,
            cancelButton: String,
            acceptButton: String,
            infoAmounts: AmountsRequestRechargueEntry
        ): AmountsDialog {
            val fragment = AmountsDialog()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(LABEL, label)
            args.putString(CANCEL, cancelButton)
            // The accept button text is kept under the APPLY key.
            args.putString(APPLY, acceptButton)
            // A null fixedAmounts is stored as an empty string.
            amounts = infoAmounts.fixedAmounts.orEmpty()
            args.putString(AMOUNTS, amounts)
            fragment.arguments = args
            return fragment
        }
    }
}
