/*
 * Holds one membership tier's display data: title, commission percentage, day, week and month
 * commission amounts, and Int colour and image values for normal and selected states.
 */
package lat.brio.brio3.data.local.simulator.commission

data class MemberShip(
    var title: String,
    var percentCommission: Int,
    var dayCommission: Double,
    var weekCommission: Double,
    var monthCommission: Double,
    var colorTitle: Int,
    var colorSelect: Int,
    var imageTop: Int,
    var imageBottom: Int,
    var colorTitleText: Int,
    var colorValueText: Int,
    var colorTitleTextSelect: Int,
    var colorValueTextSelect: Int,
)
