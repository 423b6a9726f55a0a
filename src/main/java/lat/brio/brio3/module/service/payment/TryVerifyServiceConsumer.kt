/*
 * An RxJava Consumer that publishes each verify service result, null included, into the given
 * MutableLiveData.
 */
package lat.brio.brio3.module.service.payment

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.transaction.VerifyServiceResult

internal class TryVerifyServiceConsumer(
    private val verifyServiceResult: MutableLiveData<VerifyServiceResult>
) : Consumer<VerifyServiceResult> {
    override fun accept(result: VerifyServiceResult?) {
        // Setting value rather than posting it means this consumer must run on the main thread.
        verifyServiceResult.value = result
    }
}
