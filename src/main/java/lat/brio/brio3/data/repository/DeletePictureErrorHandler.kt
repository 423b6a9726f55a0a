/*
 * Error callback that posts false to the result for any throwable, ignoring its details.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.MediatorLiveData

class DeletePictureErrorHandler(private val result: MediatorLiveData<Boolean>) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        result.postValue(false)
    }
}
