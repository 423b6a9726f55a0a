/*
 * Callbacks a payment helper uses to report loading, device connection, prompts, signatures,
 * folios and the final card result to its listener. Every method has an empty default body, so a
 * listener overrides only the events it handles.
 */
package lat.brio.brio3.module.payment.paymenthelpers

import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails

interface PaymentHelperInteface {

    fun isLoadingPayment(value: Pair<Boolean, String?>) {}
    fun returnCardPayment(status: Boolean, genericTransaction: GenericTransaction, billpocketPaymentDetails : BillpocketPaymentDetails) {}

    //Santander
    fun showMessageQposDialog(value: Pair<GenericTransaction?, String?>) {}
    fun upgradeProgressStatus(value: Boolean) {}
    fun showSignDialog(value: GenericTransaction?) {}
    fun isDeviceBluetoothConnected(value: Boolean) {}
    fun showMessageQpos(value: String?) {}
    fun showApplicationOptions(options: ArrayList<String>?) {}
    fun addPaymentFolios(value: String) {}
    fun multipleDevices(bondedDevices: List<Any>?) {}

}
