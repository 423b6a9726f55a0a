/*
 * Posts true whenever a result object arrives and false for null, without checking its success
 * flag.
 */
package lat.brio.brio3.data.repository

import lat.brio.brio3.data.local.product.UploadProductImageResult

class UploadPictureSuccess(private val task: UploadPictureTask) : (UploadProductImageResult?) -> Unit {

    override fun invoke(result: UploadProductImageResult?) {
        task.results.postValue(result != null)
    }
}
