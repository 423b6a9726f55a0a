package lat.brio.brio3.jobs.payment

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.payment.TerminalRequestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A card terminal kit asked for from the phone's home page, documents photographed. */
@RunWith(AppTestRunner::class)
class TerminalRequestJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** The dialog the app shows now whose texts include [text]. */
    private fun dialogWith(text: String): Dialog = waitFor("the dialog with '$text'") {
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains(text) }
    }

    /** The home page's card module: the app asks the stand-in for the kit and the store's requests. */
    private fun cardModule(home: HomeActivity) = lat.brio.brio3.jobs.services.ServiceSteps.tapInList(
        waitFor("the home page's modules") { home.findViewById<androidx.recyclerview.widget.RecyclerView?>(R.id.recycler_services)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } },
        "Cobra con tarjeta con tu terminal")

    /** The phone's camera app: it takes the photo into the file the app hands it and returns. */
    private fun takePhoto(screen: Activity) {
        val camera = Walk.nextScreen(screen)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366AA.toInt()) }
        Walk.app.contentResolver.openOutputStream(output)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        Walk.idle()
    }

    @Test
    fun requestsATerminalKitWithItsAddressAndDocuments() {
        val home = Walk.phoneHome()
        // The phone has a camera app, and the app's file provider serves the photos it takes.
        shadowOf(Walk.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "com.android.camera.Camera" }
        })
        val provider = Walk.app.packageManager.getProviderInfo(ComponentName(Walk.app, FileProvider::class.java), PackageManager.GET_META_DATA)
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)

        cardModule(home)
        val noTerminal = dialogWith(home.getString(R.string.no_terminal_message))
        println("dialog: ${texts(noTerminal.window!!.decorView)}")
        noTerminal.findViewById<Button>(R.id.ok_button).performClick()
        val request = follow(home, TerminalRequestActivity::class.java)
        Steps.settle()
        show(request)
        val next = request.findViewById<Button>(R.id.button_continue)
        next.performClick()
        Steps.settle()

        // The store's address: its line of business, zip code (the suburbs come from the stand-in), street and number.
        Walk.chooseLoaded(request.findViewById(R.id.spinner), 1, "the lines of business")
        request.findViewById<EditText>(R.id.curp_edittext).setText("LORM800101MDFPMR09")
        request.findViewById<EditText>(R.id.cp_edittext).setText("06050")
        Walk.chooseLoaded(request.findViewById(R.id.spinner_suburb), 1, "the zip code's suburbs")
        request.findViewById<EditText>(R.id.street_edittext).setText("Av. Juárez")
        // The outside number forgotten first: the form asks for it.
        next.performClick()
        Steps.settle()
        val number = request.findViewById<TextInputLayout>(R.id.outdoor_number_text_input_layout)
        println("message: ${number.error}")
        assertEquals(request.getString(R.string.form_field_required), number.error.toString())
        request.findViewById<EditText>(R.id.outdoor_number_edittext).setText("120")
        request.findViewById<CheckBox>(R.id.check_address).isChecked = true
        show(request)
        next.performClick()
        Steps.settle()

        // The documents: three photos taken with the camera.
        listOf(R.id.camera_proof_address_button, R.id.camera_ine_opposite_button, R.id.camera_ine_reverse_button).forEach {
            request.findViewById<ImageView>(it).performClick()
            takePhoto(request)
        }
        show(request)
        next.performClick()
        val case = waitFor("the request's case number") { request.findViewById<TextView>(R.id.case_number)?.text?.toString()?.takeIf { it.startsWith("CAS-") } }
        Steps.settle()
        show(request)

        val stored = standIn()["kitRequests"].asJsonArray.single().asJsonObject
        assertEquals(case, stored["kitRequest"].asJsonObject["caseNumberSalesForce"].asString)
        assertEquals(11, stored["kitRequest"].asJsonObject["kitTypeId"].asInt)
        val address = stored["addressesDirectory"].asJsonObject["addresses"].asJsonArray[0].asJsonObject
        assertEquals(6050, address["zipCode"].asInt)
        assertEquals("Av. Juárez", address["streetName"].asString)
        assertEquals(3, stored["documentAttachment"].asJsonArray.size())
        next.performClick()
        assertTrue(request.isFinishing)

        // The card module again: the request is in process, with its case number.
        cardModule(home)
        val inProcess = dialogWith(home.getString(R.string.request_in_process_text, case))
        println("dialog: ${texts(inProcess.window!!.decorView)}")
    }
}
