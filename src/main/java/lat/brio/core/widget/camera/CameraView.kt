package lat.brio.core.widget.camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.File
import java.io.FileOutputStream
import lat.brio.core.ext.MEDIA_TYPE_IMAGE
import lat.brio.core.ext.getOutputMediaFile
import timber.log.Timber

/**
 * Live preview of an opened [Camera]. [takePicture] saves the shot as a JPEG file and reports its
 * path to the listener; the preview starts again afterwards. The camera is released when the
 * surface goes away.
 */
@Suppress("DEPRECATION")
@SuppressLint("ViewConstructor")
class CameraView(context: Context, private val camera: Camera) : SurfaceView(context), SurfaceHolder.Callback {

    interface OnPictureTakenListener {
        fun onPictureTaken(path: String)
    }

    private var listener: OnPictureTakenListener? = null
    private var released = false
    private var takingPicture = false

    init {
        holder.addCallback(this)
    }

    fun setListener(listener: OnPictureTakenListener) {
        this.listener = listener
    }

    /**
     * Ignored while a shot is still being saved.
     */
    fun takePicture() {
        if (released || takingPicture) {
            return
        }
        takingPicture = true
        try {
            camera.takePicture(null, null, Camera.PictureCallback { data, takenCamera ->
                savePicture(data)?.let { path -> listener?.onPictureTaken(path) }
                takingPicture = false
                if (!released) {
                    takenCamera?.startPreview()
                }
            })
        } catch (e: RuntimeException) {
            Timber.e(e)
            takingPicture = false
        }
    }

    private fun savePicture(data: ByteArray?): String? {
        if (data == null) {
            return null
        }
        val file: File = getOutputMediaFile(MEDIA_TYPE_IMAGE)
            ?: File(context.cacheDir, "picture-${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { it.write(data) }
            file.absolutePath
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null || released) {
            return
        }
        // The preview has to stop before the surface changes and start again after.
        try {
            camera.stopPreview()
        } catch (e: Exception) {
            // It was not running.
        }
        try {
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (released) {
            return
        }
        released = true
        try {
            camera.stopPreview()
            camera.release()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
