/*
 * Shows a modal summary of one closed drawer. newInstance stores a ClosedDrawerDetail in the
 * fragment arguments, onViewCreated reads it back, and displayDetail fills each field, formatting
 * amounts as currency and the date through tryParseDate. The close icon and the dismiss button
 * both close the dialog. Without arguments, the fields keep whatever the layout holds.
 */
package lat.brio.brio3.module.reports.closeddrawer.dialog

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
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDetail
import lat.brio.brio3.module.ext.toCurrency

class ClosedDrawerDetailDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature must run before window content is added, so it happens here, before the
        // view is inflated. The transparent background removes the default dialog frame.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_closed_drawer_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.dismiss_button).setOnClickListener {
            dismiss()
        }
        // Fragment arguments survive recreation, so after a configuration change the detail is
        // shown again.
        arguments?.let {
            displayDetail(it.getSerializable(DETAIL) as ClosedDrawerDetail)
        }
    }

    private fun displayDetail(detail: ClosedDrawerDetail) {
        requireView().findViewById<TextView>(R.id.date_text_view).text =
            tryParseDate(detail.date ?: "")
        requireView().findViewById<TextView>(R.id.user_textview).text =
            detail.userName
        // Missing amounts are shown as a formatted zero rather than left blank.
        requireView().findViewById<TextView>(R.id.initial_amount_textview).text =
            (detail.initialAmount ?: 0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.cash_in_textview).text =
            (detail.inAmount ?: 0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.cash_out_textview).text =
            (detail.outAmount ?: 0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.sales_textview).text =
            (detail.posAmount ?: 0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.services_textview).text =
            (detail.servicesAmount ?: 0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.acquirer_textview).text =
            (detail.cardAmount ?: 0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.total_cash_amount_textview).text =
            (detail.totalCashAmount ?: 0.0).toCurrency()
    }

    private fun tryParseDate(serviceDate: String): CharSequence {
        // Parses the timestamp as UTC; parse ignores text after the seconds, such as a fraction or
        // zone suffix.
        val sdfS = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        sdfS.timeZone = TimeZone.getTimeZone("UTC")
        // Output uses the device's time zone and locale, so 13:05 UTC on a device at UTC-6 shows
        // as 07:05 AM.
        val sdf = SimpleDateFormat("dd/MMM/yy - hh:mm a", Locale.getDefault())
        // Any parse failure falls through to returning the input unchanged.
        try {
            val date = sdfS.parse(serviceDate)
            return sdf.format(date)
        } catch (e: Exception) {
            // Unparseable dates are shown as received
        }
        return serviceDate
    }

    companion object {
        const val TAG: String = "ClosedDrawerDetailDialog"
        const val DETAIL: String = "closed_drawer_detail"

        /**
         * putSerializable requires ClosedDrawerDetail to be Serializable, and displayDetail casts
         * it back on the other side.
         */
        fun newInstance(closedDrawerDetail: ClosedDrawerDetail): ClosedDrawerDetailDialog {
            val dialog = ClosedDrawerDetailDialog()
            val args = Bundle()
            args.putSerializable(DETAIL, closedDrawerDetail)
            dialog.arguments = args
            return dialog
        }
    }
}
