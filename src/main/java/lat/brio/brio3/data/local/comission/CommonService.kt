/*
 * Groups a service's identifier and name with its list of commissions.
 */
package lat.brio.brio3.data.local.comission

data class CommonService(
    val brioServiceId: Int,
    val name: String,
    val commission: List<Commission>
)
