/*
 * The same label-and-id contract as SpinnerModel, but with a nullable String id.
 */
package lat.brio.brio3.data.local

interface SpinnerModelStrings {

    fun printableName(): String?

    fun assignableId(): String?
}
