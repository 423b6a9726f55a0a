/*
 * Shows a dialog that asks the user for a delivery date and passes it to a listener set by the
 * caller. Tapping the date text or its icon opens a calendar through TimesHelpers. The picker
 * calls back into datePickerListener, which stores the date in endDate and shows it in the same
 * text view. Confirm only succeeds once endDate is set; it then logs an analytics event, notifies
 * the listener and dismisses, while cancel and close just dismiss.
 */
package lat.brio.brio3.module.hvar.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import java.util.Date
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.reports.ReportsConstants

class DeliveryDateOrderHvarDialog : DialogFragment(), View.OnClickListener {

    /**
     * When this is null, confirm still logs the event and dismisses, but no one receives the date.
     */
    var listener: DeliveryDateOrderListener? = null

    /**
     * Stays null until a date is picked; on confirm it decides between returning the date and
     * showing a toast.
     */
    private var endDate: Date? = null

    /**
     * The text view and its icon share this listener so both open the same calendar; context!!
     * throws if the dialog is detached.
     */
    private val endDateClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            TimesHelpers.openCalendarDelivery(
                context!!,
                requireView().findViewById<TextView>(R.id.tv_end_date_textview),
                datePickerListener
            )
        }
    }

    /**
     * Reacts only when the callback reports the end-date text view passed to openCalendarDelivery,
     * and stores the date as adjusted by ReportsConstants.dateWithLastHour.
     */
    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, view: View?) {
            when (view?.id) {
                R.id.tv_end_date_textview -> {
                    updateEndDate(ReportsConstants.dateWithLastHour(date))
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is attached, so this runs in
        // onCreateView; the transparent background lets the layout's own shape show.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_hvar_delivery_date_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_end_date_textview)?.setOnClickListener(endDateClickListener)
        requireView().findViewById<ImageView>(R.id.iv_end_date_image_view)?.setOnClickListener(endDateClickListener)
        requireView().findViewById<ImageView>(R.id.close_imageview)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_imageview, R.id.btn_cancel -> dismiss()
            R.id.btn_confirm -> {
                if (endDate != null) {
                    Utils().saveEventAnalytics(EventsFirebase.START_OPEN_CATALOG.value, App.instance)
                    listener?.selectedDate(endDate!!)
                    dismiss()
                } else {
                    Toast.makeText(activity, getString(R.string.hvar_toast_selected_date_dialog), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * requireView throws if this runs before the view exists or after it is destroyed.
     */
    fun updateEndDate(endDate: Date) {
        this.endDate = endDate
        val endTextView: TextView = requireView().findViewById(R.id.tv_end_date_textview)
        endTextView.text = ReportsConstants.formatDate(endDate, "dd-MMM-yyyy")
    }

    companion object {
        const val TAG: String = "DeliveryDateOrderHvarDialog"

        fun newInstance(): DeliveryDateOrderHvarDialog = DeliveryDateOrderHvarDialog()
    }

    interface DeliveryDateOrderListener {
        fun selectedDate(date: Date)
    }
}
