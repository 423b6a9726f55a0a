/*
 * Reacts to a Boolean result for a service category item. Null is ignored. False shows the same
 * MikroTik failure dialog, whose accept button opens the configuration screen. True opens the
 * company dialog using the store id fixed when this observer was built and the item's type.
 */
package lat.brio.brio3.module.service

import android.content.Intent
import androidx.lifecycle.Observer
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCategory
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity
import lat.brio.core.widget.alertdialog.dialog

class ServiceItemObserver<T>(val fragment: HomeServicesFragment, val storeId: Int, val item: ServiceCategory.Item) :
    Observer<Boolean> {

    override fun onChanged(data: Boolean?) {
        data?.let {
            // Any false result triggers the failure dialog, however many times the source emits.
            if (!data) {
                fragment.requireActivity().dialog(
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

            } else {

                val serviceTitle = fragment.getString(R.string.service_company_dialog_internet_title)
                val serviceLabel = fragment.getString(R.string.service_company_dialog_internet_label)

                // The item's type goes in the same slot that the favorite path fills with a
                // service type id.
                fragment.launchServiceCompanyDialog(storeId, item.type, serviceTitle, serviceLabel, fragment.internetCompanyListener)
            }
        }
    }

}
