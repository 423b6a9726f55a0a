/*
 * Contract pairing a display string with an integer id, as implemented by HVARCategoriesComments.
 */
package lat.brio.hvarcore.data.local

interface SpinnerModel {

    fun printableName(): String
    fun assignableId(): Int

}
