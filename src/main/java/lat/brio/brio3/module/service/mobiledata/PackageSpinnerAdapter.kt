/*
 * Supplies spinner labels for the mobile data packages by reading each package's name.
 */
package lat.brio.brio3.module.service.mobiledata

import android.content.Context

import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.widget.BrioSpinnerAdapter

class PackageSpinnerAdapter(
        private val activity: MobileDataPackagesActivity,
        private val packageList: ArrayList<*>, context: Context, resource: Int, items: List<Any>)
    : BrioSpinnerAdapter(context, resource, items) {

    /**
     * The element at position must be a ServiceCompanyCost, or the cast throws.
     */
    override fun itemText(position: Int): String = (packageList[position] as ServiceCompanyCost).name.toString()
}
