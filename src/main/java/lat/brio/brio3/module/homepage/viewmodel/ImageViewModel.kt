package lat.brio.brio3.module.homepage.viewmodel

/**
 * A plain holder, not an androidx ViewModel. 0 and an empty string stand for an image source that
 * was never set.
 */
class ImageViewModel(){
    @get:JvmName("imageDrawableValue") @set:JvmName("assignImageDrawable") var imageDrawable: Int = 0
    @get:JvmName("imageUrlValue") @set:JvmName("assignImageUrl") var imageUrl: String = ""
    var duration: Int = 0

    fun getImageUrl(): String = imageUrl

    // Null values are ignored and keep the current url
    fun setImageUrl(imageUrl: String?) {
        if (imageUrl != null)
            this.imageUrl = imageUrl
    }

    fun getImageDrawable(): Int = imageDrawable

    // Null values are ignored and keep the current drawable
    fun setImageDrawable(imageDrawable: Int?) {
        if (imageDrawable != null){
            this.imageDrawable = imageDrawable
        }
    }
}
