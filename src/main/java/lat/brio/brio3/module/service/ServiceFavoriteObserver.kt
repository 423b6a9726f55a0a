/*
 * Reacts to a Boolean result for a favorite internet service. Null is ignored. False shows a
 * failure dialog whose accept button opens the MikroTik configuration screen. True opens the
 * company dialog with the fragment's store, the favorite's service type and the fragment's
 * internetCompanyListener.
 */
package lat.brio.brio3.module.service

import android.content.Intent
import androidx.lifecycle.Observer
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity
import lat.brio.core.widget.alertdialog.dialog

class ServiceFavoriteObserver<T>(val fragment: HomeServicesFragment, val favoriteService: ServiceCompanyFavorite) :
    Observer<Boolean> {

    override fun onChanged(data: Boolean?) {
        data?.let {
            when (data) {
                // The dialog is styled with DialogTheme and offers only the accept action.
                false -> fragment.requireActivity().dialog(
                    {

                        setTitle(fragment.getString(R.string.mikrotik_connection_failed_title))
                        setMessage(fragment.getString(R.string.mikrotik_connection_failed_message))
                        onPositiveButton(fragment.getString(R.string.form_button_accept)) {

                            val mikrotikIntent = Intent(fragment.context, MikrotikConfigurationActivity::class.java)
                            fragment.startActivity(mikrotikIntent)

                        }

                    },
                    R.style.DialogTheme
                ).show()

                else -> {

                    // Reads the store id from the fragment at the moment the result arrives, not
                    // at construction.
                    val storeId = fragment.storeId
                    // The service type id, not the company id, is passed in the slot named
                    // companyType.
                    val companyType = favoriteService.serviceCompany.brioServiceTypeId
                    val serviceTitle = fragment.getString(R.string.service_company_dialog_internet_title)
                    val serviceLabel = fragment.getString(R.string.service_company_dialog_internet_label)

                    fragment.launchServiceCompanyDialog(storeId, companyType, serviceTitle, serviceLabel, fragment.internetCompanyListener)
                }
            }
        }
    }

}
