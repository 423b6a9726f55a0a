/*
 * Wraps plain values and file paths as OkHttp request bodies for multipart form submissions:
 * scalars become text/plain bodies holding their string form, and a path becomes an image file
 * part.
 */
package lat.brio.brio3.module.employee.utils

import android.text.Editable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun String.toMediaType(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this)
}

fun Int.toMediaType(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this.toString())
}

fun Boolean.toMediaType(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this.toString())
}

fun Editable?.toMediaType(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this.toString())
}

fun String?.toMediaPart(value: String = "ImageFile"): MultipartBody.Part? {
    if (this == null) return null
    val file = File(this)
    val requestFile = RequestBody.create(
        MediaType.parse("image/*"),
        file
    )
    return MultipartBody.Part.createFormData(value, file.name, requestFile)
}
