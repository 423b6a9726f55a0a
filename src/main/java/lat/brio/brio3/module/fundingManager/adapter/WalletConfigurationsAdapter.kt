/*
 * Lists the wallet configurations of an EbonusConfigurationResponse, and every row uses the
 * wallet_configuration_item layout. Each WalletConfigurationsViewHolder it creates gets the same
 * status-change listener from the constructor, so one listener hears from all rows. Neither
 * position nor viewType changes the result.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.module.fundingManager.viewholder.WalletConfigurationsViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class WalletConfigurationsAdapter(
    private val clickListener: WalletConfigurationsViewHolder.WalletConfigurationStatusChange
) : BaseAdapter<EbonusConfigurationResponse.WalletConfiguration>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return WalletConfigurationsViewHolder(container,  clickListener)
    }

    override fun getLayoutId(position: Int, item: EbonusConfigurationResponse.WalletConfiguration): Int {
        return R.layout.wallet_configuration_item
    }
}
