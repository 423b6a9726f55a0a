/*
 * Forwards payment calls from an Activity to one SantanderHelper stored in the companion object,
 * so every instance shares the same helper and payment values. initGenericController must run
 * first, because it creates that helper; calling any other method before it throws, since the
 * lateinit property is still unset. initPayment saves the identifier, the amount passed through
 * toDecimalFormat and back to Double, and the commission amount before handing them on.
 */
package lat.brio.brio3.module.payment.paymenthelpers

import android.annotation.SuppressLint
import android.app.Activity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toDecimalFormat
import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices

@SuppressLint("StaticFieldLeak")
class GenericPaymentHelper(val activity: Activity){

    fun initGenericController(mListener: PaymentHelperInteface){
        santanderHelper = SantanderHelper(activity)
        santanderHelper.initSantanderController(mListener)
    }

    fun <T>connectDevice(bondedDevice: T){
        // The cast throws ClassCastException unless bondedDevice is a PragaBondedDevices.
        santanderHelper.connectDevice(bondedDevice as PragaBondedDevices)
    }

    fun disconect(){ santanderHelper.disconect() }

    fun initPayment(identifier : String = "",  amount : Double = 0.0, mAmountWhitCommission: Double){
        superIdentifier = identifier
        superAmount = amount.toDecimalFormat().toDouble()
        superAmountWhitCommission = mAmountWhitCommission

        santanderHelper.initPayment(superIdentifier, superAmount, superAmountWhitCommission)
    }

    fun continuePayment(option : Int){ santanderHelper.continuePayment(option) }

    fun sendSignature(signature: Any){ santanderHelper.sendSignature(signature)  }

    fun sendMail(folio: String, destination: String?){ santanderHelper.sendMail(folio, destination) }

    companion object {

        lateinit var santanderHelper: SantanderHelper

        private var superAmount: Double = 0.0
        private var superAmountWhitCommission: Double = 0.0
        private var superIdentifier : String = ""

        /**
         * This is read once, when the companion initializes, so later changes to cardProviderId
         * are not seen.
         */
        val isSantander : Boolean = if (AppPreferences.cardProviderSetting.cardProviderId == 2) true else false

    }
}
