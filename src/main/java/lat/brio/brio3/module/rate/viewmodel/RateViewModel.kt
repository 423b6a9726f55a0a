/*
 * Sends ratings through two repositories on the io scheduler and publishes each result on the main
 * thread as a Boolean in rateValidation. Both calls write that same LiveData, so an observer
 * cannot tell which request produced a value. Factory builds the ViewModel from injected
 * repositories.
 */
package lat.brio.brio3.module.rate.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.core.viewmodel.ViewModelBase

class RateViewModel(private val orderHVARRepository: OrderHVARRepository,
                    private val partnersRepository: PartnersRepositoryImp) : ViewModelBase() {

    /**
     * true or false comes from the repository result, and any error gives false; observers may
     * write null to clear it.
     */
    var rateValidation: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Results are observed on the main thread, so assigning value directly is allowed;
     * LiveData.setValue must run there.
     */
    fun getNotifications(orderHVARId: Int, rate: Int) {
        this.subscribe(
                orderHVARRepository.setRateOrder(orderHVARId, rate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    rateValidation.value = it
                                },
                                { rateValidation.value = false }
                        )
        )
    }

    fun setNPSRate(storeId: Int, notificationId: Int, score: Int) {
        // For example, setNPSRate(12, 7, 9) sends {storeId=12, notificationId=7, score=9}.
        val map = HashMap<String, Int>()
        map["storeId"] = storeId
        map["notificationId"] = notificationId
        map["score"] = score
        this.subscribe(
            this.partnersRepository.setNPSRate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        rateValidation.value = it
                    },
                    { rateValidation.value = false }
                )
        )
    }

    /**
     * create ignores modelClass and always returns a RateViewModel, so it fits only requests for
     * RateViewModel::class.java, as the dialog makes.
     */
    class Factory @Inject constructor(private val orderHVARRepository: OrderHVARRepository,
                                      private val partnersRepository: PartnersRepositoryImp) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RateViewModel(orderHVARRepository, partnersRepository) as T
        }
    }
}
