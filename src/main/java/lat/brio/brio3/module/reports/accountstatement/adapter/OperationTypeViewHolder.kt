/*
 * Fills one account statement row from an AccountStatementReportNew.Item. Up to four label/value
 * pairs are shown or hidden, an icon is loaded with Picasso or replaced by a bundled drawable, and
 * a detail button is configured. Tapping the button logs an analytics event. It then passes the
 * listener an AccountStatementReport.Item built from the row's parameter id, name resource and
 * title, with the holder's adapter position. Every view is looked up again on each bind, and each
 * branch sets visibility explicitly, so a recycled holder does not keep state from its previous
 * item.
 */
package lat.brio.brio3.module.reports.accountstatement.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import androidx.core.graphics.drawable.DrawableCompat

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.report.AccountStatementReport
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.products.Utils
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class OperationTypeViewHolder(override val container: View,
                              detailClickListener: OnViewHolderClick<in AccountStatementReport.Item>) :
        BaseViewHolder<AccountStatementReportNew.Item>(container) {

    /**
     * The constructor takes a listener for any supertype of AccountStatementReport.Item; this cast
     * fixes its type to exactly AccountStatementReport.Item so onItemClick can be called with the
     * item built on click.
     */
    private val detailClickListener: OnViewHolderClick<AccountStatementReport.Item> =
            detailClickListener as OnViewHolderClick<AccountStatementReport.Item>

    public override fun bind(item: AccountStatementReportNew.Item) {
        super.bind(item)

        container.findViewById<TextView>(R.id.operation_name_textview).setText(item.title)

        // Each pair is decided by its label alone: a nonempty label shows both label and value,
        // and an empty or null label makes both INVISIBLE, so they keep their layout space. The
        // safe calls let layouts without these views bind without failing.
        if (!item.firstRowLabel.isNullOrEmpty()) {
            container.findViewById<TextView>(R.id.tv_label_l)?.apply {
                setText(item.firstRowLabel)
                visibility = View.VISIBLE
            }
            container.findViewById<TextView>(R.id.transactions_total_textview)?.apply {
                setText(item.firstRowValue)
                visibility = View.VISIBLE
            }
        } else {
            container.findViewById<TextView>(R.id.tv_label_l)?.visibility = View.INVISIBLE
            container.findViewById<TextView>(R.id.transactions_total_textview)?.visibility = View.INVISIBLE
        }
        if (!item.secondRowLabel.isNullOrEmpty()) {
            container.findViewById<TextView>(R.id.tv_label_2)?.apply {
                setText(item.secondRowLabel)
                visibility = View.VISIBLE
            }
            container.findViewById<TextView>(R.id.total_amount_textview)?.apply {
                setText(item.secondRowValue)
                visibility = View.VISIBLE
            }
        } else {
            container.findViewById<TextView>(R.id.tv_label_2)?.visibility = View.INVISIBLE
            container.findViewById<TextView>(R.id.total_amount_textview)?.visibility = View.INVISIBLE
        }
        if (!item.thirdRowLabel.isNullOrEmpty()) {
            container.findViewById<TextView>(R.id.tv_label_3)?.apply {
                setText(item.thirdRowLabel)
                visibility = View.VISIBLE
            }
            container.findViewById<TextView>(R.id.commission_textview)?.apply {
                // Unlike the first two rows, the third and fourth values are asserted non-null, so
                // a nonempty label with a null value throws here.
                setText(item.thirdRowValue!!)
                visibility = View.VISIBLE
            }
        } else {
            container.findViewById<TextView>(R.id.tv_label_3)?.visibility = View.INVISIBLE
            container.findViewById<TextView>(R.id.commission_textview)?.visibility = View.INVISIBLE
        }
        if (!item.fourthRowLabel.isNullOrEmpty()) {
            container.findViewById<TextView>(R.id.tv_label_4)?.apply {
                setText(item.fourthRowLabel)
                visibility = View.VISIBLE
            }
            container.findViewById<TextView>(R.id.profit_textview)?.apply {
                setText(item.fourthRowValue!!)
                visibility = View.VISIBLE
            }
        } else {
            container.findViewById<TextView>(R.id.tv_label_4)?.visibility = View.INVISIBLE
            container.findViewById<TextView>(R.id.profit_textview)?.visibility = View.INVISIBLE
        }

        // A null imageUrl throws here. An empty string selects the bundled drawable in the else
        // branch.
        val imageUrl = item.imageUrl!!
        if (imageUrl.length > 0) {
            // On tablets the image is scaled to fill the view and crop. On phones it loads at its
            // own size and is tinted once loaded.
            if (AppPreferences.isTabletDevice) {
                Picasso.get()
                        .load(imageUrl)
                        .fit().centerCrop()
                        .into(container.findViewById<ImageView>(R.id.icon_imageview))
            } else {
                Picasso.get()
                        .load(imageUrl)
                        .into(container.findViewById<ImageView>(R.id.icon_imageview), object : Callback {
                            override fun onSuccess() {
                                // The tint runs in onSuccess because the loaded drawable exists
                                // only after Picasso sets it. A failed load leaves the view as
                                // Picasso left it, untinted.
                                DrawableCompat.setTint(container.findViewById<ImageView>(R.id.icon_imageview).drawable, container.context.resources.getColor(R.color.account_statement_row_text))
                            }

                            override fun onError(e: java.lang.Exception?) {
                            }

                        })
            }
        } else {
            container.findViewById<ImageView>(R.id.icon_imageview).setImageResource(R.drawable.ic_report_telefonia)
        }

        // The button shows only when both parameterLabel and parameterId are nonempty. The label
        // becomes the button text only on tablets.
        if (item.parameterLabel.isNullOrEmpty() || item.parameterId.isNullOrEmpty()) {
            container.findViewById<Button>(R.id.detail_button)?.visibility = View.INVISIBLE
        } else {
            container.findViewById<Button>(R.id.detail_button)?.visibility = View.VISIBLE

            if (AppPreferences.isTabletDevice) {
                container.findViewById<Button>(R.id.detail_button)?.text = item.parameterLabel
            }
        }

        // The listener is attached even when the button is invisible. It reads the item captured
        // by this bind call.
        container.findViewById<Button>(R.id.detail_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                Utils().saveEventAnalytics(EventsFirebase.ENTER_SEE_DETAIL.value, App.instance)

                // Only parameterId, operationNameResource and title come from the row; the other
                // arguments are fixed zeros and an empty string. parameterId must parse as an Int,
                // for example "12" becomes 12, or toInt throws NumberFormatException. The name
                // resource and title must be non-null.
                detailClickListener.onItemClick(
                        AccountStatementReport.Item(
                                "", item.parameterId!!.toInt(), 0.0, 0, 0.0, 0.0, 0.0,
                                0, item.operationNameResource!!, 0, item.title!!
                        ),
                        adapterPosition
                )
            }
        })
    }
}
