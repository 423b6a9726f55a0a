/*
 * Opens the cost dialog when an internet company is tapped. It passes the current store, the
 * company id and the service type, and attaches an InternetCompanyCostClickListener built from
 * this listener and the tapped company. That is how a cost pick leads on to payment.
 */
package lat.brio.brio3.module.service

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class InternetCompanyListener(val fragment: HomeServicesFragment) : OnViewHolderClick<ServiceCompany> {

    override fun onItemClick(item: ServiceCompany, position: Int) {
        // Set before the dialog opens, so the fragment knows its favorites list must be reloaded.
        fragment.requireFavoritesServicesListUpdate = true
        // Falls back to store id 0 when no current store has been loaded yet.
        val storeId = fragment.viewModel.currentStore.value?.storeId ?: 0
        val companyType = item.brioServiceCompanyId
        val title = fragment.getString(R.string.service_company_cost_dialog_internet_title)
        val inputLabel = fragment.getString(R.string.service_company_cost_dialog_internet_label)
        val serviceType = item.brioServiceTypeId

        // The first parameter keeps its default value
        val dialog = ServiceCompanyCostDialog
            .newInstance(
                idCompany = companyType,
                idStore = storeId,
                title = title,
                label = inputLabel,
                listener = InternetCompanyCostClickListener(this, item),
                serviceType = serviceType
            )

        // Not cancelable, so back presses and outside taps cannot dismiss the dialog.
        dialog.isCancelable = false
        dialog.show(fragment.requireActivity().supportFragmentManager, "ServiceCompanyCostDialog")
    }
}
