/*
 * The same pairing as SpinnerModel, but the id is a String rather than an Int.
 */
package lat.brio.hvarcore.data.local

interface SpinnerModelStrings {

    fun printableName(): String
    fun assignableId(): String

}
