package lat.brio.brio3.jobs.selling

import android.hardware.Camera
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera

/**
 * The device's camera as android.hardware.Camera hands a shot to the app: Robolectric's camera
 * gives the JPEG callback an empty picture, this one gives it [picture], a JPEG of a product.
 */
@Implements(Camera::class)
class CameraWithPicture : ShadowCamera() {

    @RealObject
    private lateinit var camera: Camera

    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        raw?.onPictureTaken(null, camera)
        jpeg?.onPictureTaken(picture, camera)
    }

    companion object {
        /** A 320x240 JPEG: a red box on white, as a product on a counter. */
        val picture: ByteArray by lazy {
            val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply {
                color = Color.WHITE
                fillRect(0, 0, 320, 240)
                color = Color(200, 30, 60)
                fillRect(100, 60, 120, 120)
                dispose()
            }
            ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
        }
    }
}
