/*
 * Declares one callback that hands implementers a funding amount as a Double.
 */
package lat.brio.brio3.module.fundingManager.listener

interface IFundingListener {

    fun didChange(fundingAmount: Double)
}
