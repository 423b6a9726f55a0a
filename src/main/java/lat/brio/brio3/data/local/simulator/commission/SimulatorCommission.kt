/*
 * Describes one simulator commission entry: its commission and element kinds, an Int icon, title
 * and type text, a gain amount and its membership type.
 */
package lat.brio.brio3.data.local.simulator.commission

import lat.brio.brio3.data.local.comission.CommonService
import lat.brio.brio3.module.simulator.ComissionElementType
import lat.brio.brio3.module.simulator.ComissionType
import lat.brio.brio3.module.simulator.MembershipType

/**
 * The listComission default is evaluated on each construction, so every instance built without it
 * gets its own empty list to add CommonService items to.
 */
data class SimulatorCommission(
    var commissionType: ComissionType,
    var commissionElementType: ComissionElementType,
    var icon: Int,
    var title: String,
    var type: String,
    var gain: Double,
    var membershipType: MembershipType,
    var listComission: MutableList<CommonService> = mutableListOf(),
)
