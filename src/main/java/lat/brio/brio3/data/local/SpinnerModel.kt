/*
 * Contract for items shown in a spinner: a nullable label and an integer id.
 */
package lat.brio.brio3.data.local

interface SpinnerModel {

    fun printableName(): String?

    fun assignableId(): Int

}
