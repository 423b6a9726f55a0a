/*
 * Consumer that posts the amounts field of each e-bonus configuration response into the held
 * LiveData; postValue allows any calling thread.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse

class WalletConceptListResultConsumer(private val result: MutableLiveData<Any?>) : Consumer<EbonusConfigurationResponse> {
    override fun accept(response: EbonusConfigurationResponse) {
        result.postValue(response.amounts)
    }
}
