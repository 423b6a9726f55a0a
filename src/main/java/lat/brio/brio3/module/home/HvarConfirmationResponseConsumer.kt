/*
 * Handles an order confirmation response. When the response carries a positive order id, it posts
 * one success flag, chosen by the view model's checked option. It then reads the notification list
 * once and deletes the notification for the current order. It clears the pending-confirmation
 * preference when at most one notification with an extra model was counted.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.hvarcore.model.ConfirmOrderResponseModel

class HvarConfirmationResponseConsumer(private val viewModel: ProductsListViewModel) : Consumer<ConfirmOrderResponseModel> {
    override fun accept(response: ConfirmOrderResponseModel?) {
        // A null response, a null id, or an id of zero or less leaves everything unchanged.
        response?.orderHVARId?.let {
            if (it > 0) {
                val id = viewModel.orderCheckedOptionId.value
                // Option 4 posts the cancellation flag and option 3 the reschedule flag; null or
                // any other value posts confirmationComplete.
                if (id != null && id == 4){
                    viewModel.showCancelationSuccess.postValue(true)
                } else if (id != null && id == 3) {
                    viewModel.showResheduleSuccess.postValue(true)
                } else {
                    viewModel.confirmationComplete.postValue(true)
                }
                viewModel.notificationRepository.getNotificationsCounter().take(1).subscribe {
                    // Counts the notifications that have an extraCustomModel and deletes the one
                    // matching the current order (the stored list read once: a lasting subscription
                    // would clear the flag again at every later notification).
                    var count = 0
                    it.forEach { item ->
                        if (item.extraCustomModel != null) {
                            count++
                            if (item.extraCustomModel.orderHVARId == viewModel.notification.value!!.extraCustomModel!!.orderHVARId) {
                                viewModel.notificationRepository.getNotificationDao().delete(item)
                            }
                        }
                    }
                    // The count includes the matched item, e.g. one item with a model, matching or
                    // not, gives 1 and clears the flag; two give 2 and keep it.
                    if (count <= 1) {
                        AppPreferences.HVARConfirmationPending = false
                    }
                }
            }
        }
    }
}
