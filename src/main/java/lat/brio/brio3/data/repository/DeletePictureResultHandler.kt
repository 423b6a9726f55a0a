/*
 * Routes a picture-upload response. A successful result clears the local picture on a worker
 * thread through ClearPictureTask, which reuses this handler's repository, SKU and result. A null
 * or unsuccessful result posts false.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.MediatorLiveData
import lat.brio.brio3.data.local.product.UploadProductImageResult
import lat.brio.core.utils.runOnWorkerThread

class DeletePictureResultHandler(val repository: ProductsRepository, val sku: String, val result: MediatorLiveData<Boolean>)
    : (UploadProductImageResult?) -> Unit {

    override fun invoke(uploadResult: UploadProductImageResult?) {
        if (uploadResult?.success == true)
            runOnWorkerThread(ClearPictureTask(this))
        else {
            result.postValue(false)
        }
    }

}
