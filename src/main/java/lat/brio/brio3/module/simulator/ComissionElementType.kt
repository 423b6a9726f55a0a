/*
 * Lists the kinds of commission element: selector, fixed or unknown.
 */
package lat.brio.brio3.module.simulator

enum class ComissionElementType {
    SELECTOR,
    FIXED, UNKNOWN
}
