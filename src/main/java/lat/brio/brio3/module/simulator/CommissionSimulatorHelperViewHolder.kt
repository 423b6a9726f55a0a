/*
 * Base view holder for simulator commission rows that looks up a commission amount by level id.
 * getAmount maps the id to one category name, keeps only the list entries whose trimmed name
 * matches exactly, and hands them to validateComission, which reduces them to a single magnitude.
 */
package lat.brio.brio3.module.simulator

import android.view.View
import lat.brio.brio3.data.local.comission.Commission
import lat.brio.brio3.data.local.simulator.commission.SimulatorCommission
import lat.brio.core.adapter.recyclerview.BaseViewHolder

abstract class CommissionSimulatorHelperViewHolder(
    override val container: View
) : BaseViewHolder<SimulatorCommission>(container) {
    
    /**
     * Ids 1 to 4 map to Oro, Magenta, Plata and Emergente, and any other id returns 0.0. For
     * example, id 3 with an entry named " Plata " whose amount is -12.5 yields 12.5.
     */
    fun getAmount(comissionLevelId: Int, commissionList: List<Commission>): Double {
        return when (comissionLevelId) {
            1 -> {
                validateComission(commissionList.filter {
                    it.commissionName.trim() == "Oro"
                })
            }
            2 -> {
                validateComission(commissionList.filter {
                    it.commissionName.trim() == "Magenta"
                })
            }
            3 -> {
                validateComission(commissionList.filter {
                    it.commissionName.trim() == "Plata"
                })
            }
            4 -> {
                validateComission(commissionList.filter {
                    it.commissionName.trim() == "Emergente"
                })
            }
            else -> 0.0
        }
    }
    
    // Returns the first commission's amount as a non-negative value, or 0 when the list is empty
    fun validateComission(commissionList: List<Commission>): Double {
        return if (commissionList.isNotEmpty()) {
            // Only a strictly positive amount passes through unchanged. A zero amount becomes
            // -0.0, which still compares equal to 0.0. Any later entries with the same name are
            // ignored.
            if (Math.signum(commissionList[0].amount) == 1.0) {
                commissionList[0].amount
            } else {
                commissionList[0].amount * -1
            }
        } else {
            0.0
        }
    }
}
