/*
 * Adapts a Kotlin function to an RxJava Consumer so a life insurance registration result can be
 * handed to subscribe unchanged.
 */
package lat.brio.brio3.module.service.payment

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.service.LifeInsuranceRegistrationResult

internal class RegisterLifeInsuranceConsumer(
    private val func: (LifeInsuranceRegistrationResult) -> Unit
) : Consumer<LifeInsuranceRegistrationResult> {
    override fun accept(result: LifeInsuranceRegistrationResult) {
        func.invoke(result)
    }
}
