/*
 * Binds one wallet configuration to a row with a name and an on/off switch. Toggling the switch
 * reports the item, its new state and its position through the nested callback interface. Rows
 * whose transaction concept equals the constant cannot be toggled: their switch is disabled and
 * gets no listener.
 */
package lat.brio.brio3.module.fundingManager.viewholder

import android.view.View
import android.widget.Switch
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class WalletConfigurationsViewHolder(
    override val container: View, private val clickListener: WalletConfigurationStatusChange
) : BaseViewHolder<EbonusConfigurationResponse.WalletConfiguration>(container) {

    // Configurations with this transaction concept cannot be toggled
    private val TRANSACTION_CONCEP_ID_RENTA = 6

    /**
     * The order matters: clear the listener, set isChecked, then attach a listener only where
     * toggling is allowed.
     */
    override fun bind(item: EbonusConfigurationResponse.WalletConfiguration) {
        super.bind(item)

        with(container) {
            findViewById<TextView>(R.id.text_view_product_name).text = item.name
            // Drop any listener left from a previous item before setting the state
            findViewById<Switch>(R.id.enabled_product).setOnCheckedChangeListener(null)
            // Setting the checked state while no listener is attached means binding never fires
            // onCheckedChange. Only a user toggle does.
            findViewById<Switch>(R.id.enabled_product).isChecked = item.active
            if (item.transactionConceptId != TRANSACTION_CONCEP_ID_RENTA) {
                findViewById<Switch>(R.id.enabled_product).isEnabled = true
                findViewById<Switch>(R.id.enabled_product).setOnCheckedChangeListener { _, isChecked -> clickListener.onCheckedChange(item, isChecked, adapterPosition) }
            } else {
                // No listener is reattached here, so this row stays silent even if the switch
                // changes state.
                findViewById<Switch>(R.id.enabled_product).isEnabled = false
            }

        }
    }


    /**
     * Implemented by whoever owns the adapter. isChecked is the new state, and position is the
     * adapter position at the moment of the toggle.
     */
    interface WalletConfigurationStatusChange {
        fun onCheckedChange(item: EbonusConfigurationResponse.WalletConfiguration, isChecked: Boolean, position: Int)
    }

}
