/*
 * Each spinner row is labelled with the name of the ServiceCompanyCost at that position in
 * packageList, not in the values given to the base adapter, so both lists must keep the same
 * order.
 */
package lat.brio.brio3.module.service.phoneservices

import android.content.Context

import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.widget.BrioSpinnerAdapter

class PackageSpinnerAdapter(
    private val activity: PhoneServicesActivity,
    private val packageList:ArrayList<ServiceCompanyCost>,
    ctx: Context,
    layoutId: Int,
    values: List<ServiceCompanyCost>
): BrioSpinnerAdapter(ctx, layoutId, values){
    override fun itemText(position: Int): String {
        return "${packageList[position].name}"
    }
}
