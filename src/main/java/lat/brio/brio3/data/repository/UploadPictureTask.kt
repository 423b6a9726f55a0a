/*
 * Uploads a picture file as the multipart photo part for a product id and reports the outcome
 * through results.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.MediatorLiveData
import java.io.File
import lat.brio.core.ext.performRequest
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadPictureTask(
        private val repository: ProductsRepository,
        private val picture: File,
        private val product: Int,
        val results: MediatorLiveData<Boolean>
) : () -> Unit {

    override fun invoke() {
        val reqFile = RequestBody.create(MediaType.parse("image/*"), picture)
        // The part carries the file's own name as its filename.
        val body = MultipartBody.Part.createFormData("photo", picture.name, reqFile)
        val request = repository.service.uploadProductImage(product, body)

        // Both callbacks receive this task, so success and failure post to the same results.
        request.performRequest(UploadPictureSuccess(this), UploadPictureFailure(this))
    }
}
