/*
 * Binds one row of an order-receiving list: requested and received quantities, name, unit price
 * and line total, plus minus, plus and tap controls. Clicks do not change the row's figures; each
 * hands the item and its current adapter position to the IConfirmProductOrderHvar given through
 * setSaleListener. The shown figures and button states change only on the next bind. The minus
 * button is enabled while at least one unit is received, and the plus button while fewer than
 * requested are.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toDecimalFormat
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

class HVARConfirmOrderDetailViewHolder(override val container: View) : BaseViewHolder<OrderDetailsSession>(container) {

    /**
     * setSaleListener must set this before any click arrives; reading a lateinit property before
     * it is set throws, even through the safe call.
     */
    lateinit var listener: IConfirmProductOrderHvar

    fun setSaleListener(listener: IConfirmProductOrderHvar) {
        this.listener = listener
    }

    override fun bind(item: OrderDetailsSession) {
        val container = this.container
        super.bind(item)
        val tvQuantityRequested = container.findViewById<TextView>(R.id.hvar_order_receiver_item_request)
        tvQuantityRequested.text = item.quantity.toDecimalFormat()

        val tvQuantityRecived = container.findViewById<TextView>(R.id.tv_hvar_order_receiver_item_received)
        tvQuantityRecived.text = item.quantityRecive.toDecimalFormat()

        val tvNickName = container.findViewById<TextView>(R.id.hvar_order_receiver_item_description)
        tvNickName.text = item.nickName.toString()

        // A missing price is shown and totalled as 0.0.
        val priceRetailReceived = item.priceRetail ?: 0.0
        val totalAmountReceived = item.getTotalAmount(priceRetailReceived)

        val tvPriceRetailReceived = container.findViewById<TextView>(R.id.hvar_order_receiver_item_price)
        tvPriceRetailReceived.text = priceRetailReceived.toCurrency()

        val tvTotal = container.findViewById<TextView>(R.id.tv_hvar_order_receiver_item_amount)
        tvTotal.text = totalAmountReceived.toCurrency()

        val btnMinus = container.findViewById<ImageView>(R.id.hvar_order_receiver_item_btn_minus)

        btnMinus.setOnClickListener(
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Checks the count as it stood at bind time, and disables minus only when
                        // it is already zero, before the listener runs.
                        if(item.quantityRecive==0.0){
                            val btnMinus = container.findViewById<ImageView>(R.id.hvar_order_receiver_item_btn_minus)
                            setEnabledStatus(btnMinus, false)
                        }
                        // adapterPosition is read at click time, so a row that has moved since
                        // binding reports its new position.
                        listener?.onDecrease(item, adapterPosition)
                    }
                }
        )

        val btnPlus = container.findViewById<ImageView>(R.id.hvar_order_receiver_item_btn_plus)

        btnPlus.setOnClickListener(
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val btnPlus = container.findViewById<ImageView>(R.id.hvar_order_receiver_item_btn_plus)
                        // Re-enables plus and forwards the click. The limit against the requested
                        // quantity is applied only in bind.
                        setEnabledStatus(btnPlus, true)
                        listener?.onIncrease(item, adapterPosition)
                    }
                }
        )

        val tvSendConfirmbyTaping = container.findViewById<TextView>(R.id.tv_hvar_order_receiver_item_received)

        tvSendConfirmbyTaping.setOnClickListener(
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Tapping the received count goes to the listener through onUpdateNumer;
                        // no count is changed here.
                        listener?.onUpdateNumer(item, adapterPosition)
                    }
                }
        )


        val btnMinusStatus = container.findViewById<ImageView>(R.id.hvar_order_receiver_item_btn_minus)
        // With 5 requested, 0 received disables minus and 5 received disables plus. 0.5 received
        // also disables minus, since it is below 1.
        setEnabledStatus(btnMinusStatus, (item.quantityRecive >= 1))

        val btnPlusStatus = container.findViewById<ImageView>(R.id.hvar_order_receiver_item_btn_plus)
        setEnabledStatus(btnPlusStatus, (item.quantityRecive < item.quantity))

    }

    /**
     * Callbacks for the row's three controls; each receives the bound item and its adapter
     * position.
     */
    interface IConfirmProductOrderHvar{
        fun onDecrease(item: OrderDetailsSession, position: Int)
        fun onIncrease(item: OrderDetailsSession, position: Int)
        fun onUpdateNumer(item: OrderDetailsSession, position: Int)
    }

    fun setEnabledStatus(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // A disabled view is dimmed to half opacity as well as made unclickable.
        view.alpha = if (enabled) {
            1.0f
        } else {
            0.5f
        }
    }
}
