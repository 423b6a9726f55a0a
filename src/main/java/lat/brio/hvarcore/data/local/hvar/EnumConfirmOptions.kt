/*
 * Confirmation choices, each carrying a fixed integer value from 1 to 4.
 */
package lat.brio.hvarcore.data.local.hvar

enum class EnumConfirmOptions(val value: Int) {
    RECEIVE_ORDER(1),
    EDIT(2),
    RESCHEDULE(3),
    CANCEL(4);
}
