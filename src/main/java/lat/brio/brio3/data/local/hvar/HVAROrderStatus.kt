/*
 * Pairs an HVAR order status kind with a name for display.
 */
package lat.brio.brio3.data.local.hvar

data class HVAROrderStatus (
    val type: HVAROrderStatusType,
    val statusName: String,
) {
    /**
     * The values 0 to 6 follow the declaration order, so each value equals its constant's ordinal.
     */
    enum class HVAROrderStatusType(val value : Int){
        DEFAULT(0),
        GENERATED(1),
        CONFIRM(2),
        CANCEL(3),
        EXPIRED(4),
        CONFIRM_RECEIVED(5),
        NOT_RECEIVED(6)
    }
}
