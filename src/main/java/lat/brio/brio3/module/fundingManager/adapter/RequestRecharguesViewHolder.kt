/*
 * Binds one recharge request row: ticket and store ids, a reformatted transaction date, a currency
 * amount and a status label. It then enables or disables the QR buttons according to the status
 * and routes three buttons to the adapter's callbacks.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class RequestRecharguesViewHolder(
    override val container: View,
    private val detailClickListener: OnViewHolderClick<RequestRechargueEntry>,
    private val readClickListener: OnViewHolderClick<RequestRechargueEntry>,
    private val viewDetailClickListener: OnViewHolderClick<RequestRechargueEntry>
) : BaseViewHolder<RequestRechargueEntry>(container){

    override fun bind(item: RequestRechargueEntry) = container.run {
        super.bind(item)

        findViewById<TextView>(R.id.id_ticket_textview).text =
            item.acPickupRequestId.toString()

        findViewById<TextView>(R.id.id_comercio_textview).text =
            item.storeId.toString()

        // Both formats use the device's default locale, so the month name from dd/MMMM/yyyy comes
        // out in that language. A transactionDate that doesn't match the input pattern, including
        // a null that becomes "null", makes parse throw and breaks binding.
        val dateFormatEntry = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val dateFormatOut = SimpleDateFormat("dd/MMMM/yyyy")
        val newDate = dateFormatOut.format(dateFormatEntry.parse(item.transactionDate.toString()))

        findViewById<TextView>(R.id.date_textview).text =
            newDate.toString()

        // With comma grouping, 1234.5 shows as $1,234.50 and 0.5 as $.50, because the pattern
        // requires no integer digit.
        findViewById<TextView>(R.id.amount_textview).text =
            "$" + DecimalFormat("#,###.00").format(item.amount).toString()

        // Status is compared as a string: "1" reads Abonado, and any other value, null included,
        // reads Solicitado.
        findViewById<TextView>(R.id.status_textview).text =
            (if (item.status.toString() == "1") "Abonado" else "Solicitado")


        // Only status "0" enables the detail and QR read buttons with the on icons. Every other
        // status, including "1", disables both and shows the off icons. The view-detail button is
        // never toggled.
        if( item.status.toString() == "0"){
            findViewById<View>(R.id.detail_button).isEnabled = true
            findViewById<Button>(R.id.read_button_qr).isEnabled = true
            findViewById<View>(R.id.detail_button).setBackgroundResource(R.drawable.ic_qr_on)
            findViewById<Button>(R.id.read_button_qr).setBackgroundResource(R.drawable.ic_scanner_on)

        }else{
            findViewById<View>(R.id.detail_button).isEnabled = false
            findViewById<Button>(R.id.read_button_qr).isEnabled = false
            findViewById<View>(R.id.detail_button).setBackgroundResource(R.drawable.ic_qr_off)
            findViewById<Button>(R.id.read_button_qr).setBackgroundResource(R.drawable.ic_scanner_off)
        }


        findViewById<View>(R.id.detail_button).setOnClickListener {
            detailClickListener.onItemClick(item, adapterPosition)
        }

        findViewById<Button>(R.id.read_button_qr).setOnClickListener {
            readClickListener.onItemClick(item, adapterPosition)
        }

        findViewById<Button>(R.id.viewDetail_button).setOnClickListener {
            viewDetailClickListener.onItemClick(item, adapterPosition)
        }
    }

}
