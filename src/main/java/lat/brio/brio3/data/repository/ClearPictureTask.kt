/*
 * Blanks the picture stored for the handler's SKU, then posts true to its result.
 */
package lat.brio.brio3.data.repository

class ClearPictureTask(private val handler: DeletePictureResultHandler) : () -> Unit {

    override fun invoke() {
        handler.repository.productDao.setPicture(handler.sku, "")
        handler.result.postValue(true)
    }
}
