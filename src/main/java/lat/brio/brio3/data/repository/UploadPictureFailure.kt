/*
 * Upload error callback: posts null, rather than false, to the task's results.
 */
package lat.brio.brio3.data.repository

class UploadPictureFailure(private val task: UploadPictureTask) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        task.results.postValue(null)
    }
}
