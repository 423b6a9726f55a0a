package lat.brio.brio3.jobs.funding

import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.fundingManager.RequestRecharguesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Cash-pickup recharge (tablet, dock "Saldo" → "Recolección de saldo"): the store asks for a
 * pickup of one of its service's amounts and shows the request's QR; the collector takes the cash
 * and shows his QR, which the store scans: the amount is credited to the wallet. The collector's QR
 * of a pickup already credited is refused with the stand-in's message. (The phone's branch, from
 * the drawer's "Fondear", is walked in BalanceHeaderTest.)
 */
@RunWith(AppTestRunner::class)
class CashPickupTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    companion object {
        /**
         * The text of the QR the dialog shows (Base64 of gzip), as a reader decodes it. The bitmap is
         * the code itself, drawn square and upright: read as a pure barcode. (The detector meant for
         * photos fails on about 2% of these codes, by their content: the request's time to the second.)
         */
        fun qrShown(dialog: DialogFragment): String {
            val bitmap = (dialog.requireView().findViewById<ImageView>(R.id.qr_image).drawable as BitmapDrawable).bitmap
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true))
            return GZIPInputStream(Base64.decode(read.text, Base64.DEFAULT).inputStream()).reader().readText()
        }

        /**
         * The collector's QR after the pickup, as the collector's app shows it: the request the
         * store's QR names, with the route, employee and token the backend gave the collector.
         */
        fun collectorsQr(storesQr: String): String {
            val (store, acId, amount, date, id) = storesQr.split(",")
            val request = Walk.standIn()["pickups"].asJsonArray.map { it.asJsonObject }.single { it["acPickupRequestId"].asString == id }
            val text = listOf(store, acId, id, amount, request["route"].asString, request["acEmployeeId"].asString, request["token"].asString, date).joinToString(",")
            val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }.toByteArray()
            return Base64.encodeToString(zipped, Base64.DEFAULT)
        }

        /** Requests a pickup of [amount] from the pickup screen; returns the text of the QR it shows. */
        fun requestPickup(screen: RequestRecharguesActivity, amount: String): String {
            screen.findViewById<Button>(R.id.btnRequestAmount).performClick()
            val amounts = Taps.dialog<DialogFragment>(screen, "AmountsDialog")
            Taps.show(amounts)
            val rows = amounts.requireView().findViewById<LinearLayout>(R.id.linearLayout)
            val button = (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as LinearLayout).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
                .filterIsInstance<Button>().single { it.text == amount }
            button.performClick()
            amounts.requireView().findViewById<Button>(R.id.accept_button).performClick()
            val qr = Taps.dialog<DialogFragment>(screen, "QR_Dialog")
            Taps.show(qr)
            val text = qrShown(qr)
            println("store's QR: $text")
            qr.requireView().findViewById<Button>(R.id.cancel_button).performClick()
            idle()
            return text
        }
    }

    private fun wallet() = Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletRequestsAPickupAndTheCollectorsQrCreditsTheWallet() {
        val home = Walk.tabletHome()
        Taps.dock(home, R.id.nav_saldo_yomp)
        // The pickup shows for a store whose origin the stand-in validates.
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_home_funding), home.getString(R.string.funding_recolection))
        val screen = follow(home, RequestRecharguesActivity::class.java)
        Taps.settled(screen, "the pickup screen") { screen.findViewById<RecyclerView>(R.id.report_recyclerview).adapter }

        val first = requestPickup(screen, "$1000")
        assertEquals(listOf("104512", "AC-PK-07", "1000.0"), first.split(",").take(3))
        val list = screen.findViewById<RecyclerView>(R.id.report_recyclerview)
        Taps.row(list, "Solicitado").findViewById<Button>(R.id.read_button_qr).performClick()
        Taps.scan(screen, collectorsQr(first))
        val ok = Taps.dialog<DialogFragment>(screen, "OkDialog")
        Taps.show(ok)
        assertEquals(screen.getString(R.string.rechargues_title_enhorabuena_detail, "1,000.00"), ok.requireView().findViewById<TextView>(R.id.message).text)
        ok.requireView().findViewById<Button>(R.id.cancel_button).performClick()
        Taps.show("list", Taps.row(list, "Abonado"))
        assertEquals(6000.0, wallet(), 0.0)

        // A second request, and the collector shows the first pickup's QR again: refused.
        val second = requestPickup(screen, "$500")
        Taps.row(list, "Solicitado").findViewById<Button>(R.id.read_button_qr).performClick()
        Taps.scan(screen, collectorsQr(first))
        val refused = Taps.dialog<DialogFragment>(screen, "ErrorDialog")
        val message = refused.requireView().findViewById<TextView>(R.id.message_error).text.toString()
        println("message: $message")
        assertTrue(message, message.startsWith("Esta recolección ya fue abonada a tu saldo"))
        assertEquals(6000.0, wallet(), 0.0)
        assertEquals(listOf("1", "0"), Walk.standIn()["pickups"].asJsonArray.map { it.asJsonObject["status"].asString })
        assertEquals("500.0", second.split(",")[2])
    }
}
