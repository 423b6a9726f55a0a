/*
 * Checks the profile screen after one airtime sale: the user's name, the service sales total
 * formatted from the sale's totalAmount, a non-zero commission, the contact preference read back
 * and changed, and a new photo. The photo must reach both Walk.standIn() and the local employee
 * row. EmployeeActivity is opened by hand from the intent the profile started, so its result is
 * handed back to the profile explicitly before the local photo is checked.
 */
package lat.brio.brio3.jobs.people

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.funding.Taps
import lat.brio.brio3.jobs.reports.Steps
import lat.brio.brio3.module.employee.EmployeeActivity
import lat.brio.brio3.module.profile.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * Profile (tablet, the toolbar's profile): the store and the user, the month's service sales
 * and the POS's commissions after an airtime sale, the contact preference read and changed, and the
 * user's photo changed from "Editar perfil", which the profile then keeps (ProfileDao.updateImage).
 */
@RunWith(AppTestRunner::class)
class ProfileTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletProfileShowsTheSalesKeepsTheContactAndChangesThePhoto() {
        val home = Walk.tabletHome()
        val sold = Steps.sellAirtime(home)
        // Back on the home page, its toolbar's profile.
        Taps.dock(home, R.id.nav_homepage)
        // Opens the profile through the toolbar's menu item on the shadow.
        shadowOf(home).clickMenuItem(R.id.action_profile)
        val profile = follow(home, ProfileActivity::class.java)
        waitFor("the month's service sales") { profile.findViewById<TextView>(R.id.text_view_sales_on_brio).text.takeIf { it.isNotEmpty() } }
        // The stored contact preference counts as shown once the weekday spinner rests at position
        // 1.
        Taps.settled(profile, "the contact preference") { profile.findViewById<Spinner>(R.id.spinner_week_day).takeIf { it.selectedItemPosition == 1 } }
        Walk.show(profile)
        assertEquals("Juan Pérez", profile.findViewById<TextView>(R.id.text_view_name).text)
        // "$%,.2f" renders totalAmount after a dollar sign with two decimals, so 100.0 would read
        // "$100.00".
        assertEquals(String.format("$%,.2f", sold["totalAmount"].asDouble), profile.findViewById<TextView>(R.id.text_view_sales_on_brio_total_amount).text)
        // One air-time sale earns the Emergente commission of its company (the stand-in's table).
        assertNotEquals("$0.00", profile.findViewById<TextView>(R.id.text_view_commissions_day).text)

        // The contact preference: WhatsApp, every two weeks, on Thursday.
        Walk.choose(profile.findViewById(R.id.spinner_form), 1)
        Walk.choose(profile.findViewById(R.id.spinner_frecuency), 1)
        Walk.choose(profile.findViewById(R.id.spinner_week_day), 4)
        profile.findViewById<Button>(R.id.button_update).performClick()
        waitFor("the confirmation") { ShadowToast.getTextOfLatestToast()?.takeIf { it == profile.getString(R.string.profile_data_contact_message_correct) } }
        val contact = Walk.standIn()["contacts"].asJsonArray.last().asJsonObject
        assertEquals(listOf(2, 2, 4), listOf("contactTypeId", "frecuencyId", "weekDayId").map { contact[it].asInt })

        // "Editar perfil" opens the user's own form; a new photo is saved there.
        profile.findViewById<Button>(R.id.button_edit_profile).performClick()
        // The started intent is copied and opened with Walk.open, so the profile does not receive
        // the form's result by itself.
        val opened = Walk.nextScreen(profile)
        val form = Walk.open(EmployeeActivity::class.java, Intent(opened))
        Taps.settled(form, "the form's lists") { form.findViewById<Spinner>(R.id.spinner_shift).adapter?.takeIf { it.count > 2 } }
        // Same camera setup as EmployeesTest's takePhoto: a registered capture activity, and a
        // JPEG written at the path behind the output Uri.
        shadowOf(form.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" } })
        form.findViewById<View>(R.id.product_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.take_photo))
        val camera = Walk.nextScreen(form)
        val photo = form.contentResolver.query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)) }
        photo.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // The result carries no data; the form reads the picture from the file it asked for.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null)
        idle()
        // The seeded user has no shift yet: the form asks for one.
        Walk.choose(form.findViewById(R.id.spinner_shift), 1)
        form.findViewById<Button>(R.id.save_button).performClick()
        val imageUrl = waitFor("the photo on the stand-in") {
            Walk.standIn()["employees"].asJsonArray[0].asJsonObject["imageUrl"].asString.takeIf { it.isNotEmpty() }
        }
        // The form finishes after saving; its result code and intent are read only then.
        waitFor("the form closed") { form.isFinishing.takeIf { it } }
        // Hands the form's result to the profile under the intent the profile started.
        shadowOf(profile).receiveResult(opened, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitFor("the profile's photo") {
            Walk.onWorker { CoreDatabase.getInstance(Walk.app).employeeDao().read() }?.imageUrl?.takeIf { it == imageUrl }
        }
        Walk.show(profile)
    }
}
