/*
 * Drives the employee screens under Robolectric and checks the results against the employees and
 * secretAnswers in Walk.standIn() and against the identity stored in Room. employees opens
 * EmployeeListActivity from the tablet dock, form follows into EmployeeActivity once its spinners
 * are loaded, fillNew and takePhoto fill in a new employee, and employee(username) reads back the
 * outcome. Each section of the long test finishes its list and opens it again, so the next edit
 * starts from a list loaded anew. A photo is taken by registering a camera activity, writing a
 * real JPEG at the path behind the capture intent's output Uri, and returning RESULT_OK.
 */
package lat.brio.brio3.jobs.people

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.funding.Taps
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.employee.ChangePasswordActivity
import lat.brio.brio3.module.employee.EmployeeActivity
import lat.brio.brio3.module.employee.EmployeeListActivity
import lat.brio.brio3.module.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * Employees (tablet, Administración → "Usuarios"): an employee added with role, shift, photo,
 * password and secret question (passwords that differ are refused first); edited; the password
 * changed (ChangePasswordActivity); another employee deleted; the new employee then logs in with
 * the new password, which the stand-in checks. Phone: the user's own profile from Administración.
 */
@RunWith(AppTestRunner::class)
class EmployeesTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Null when no employee has that username, and also when more than one has it, because
     * singleOrNull is used; the deletion wait relies on that null.
     */
    private fun employee(username: String) =
        Walk.standIn()["employees"].asJsonArray.map { it.asJsonObject }.singleOrNull { it["username"].asString == username }

    /** Administración → Usuarios: the store's employees, once listed. */
    private fun employees(home: HomeActivity): EmployeeListActivity {
        // Docks to the home page, then to Administración, then opens the tools row showing the
        // users label.
        Taps.dock(home, R.id.nav_homepage)
        Taps.dock(home, R.id.nav_administration)
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_tools), home.getString(R.string.administration_tools_admon_usuarios))
        val list = follow(home, EmployeeListActivity::class.java)
        // The row found is unused; looking up the "cajero" row only makes sure the list shows that
        // user before the activity is returned.
        Taps.row(list.findViewById(R.id.users_recyclerview), "cajero")
        return list
    }

    /**
     * Follows the EmployeeActivity just started from list, then waits until the shift spinner has
     * more than two entries, since fillNew chooses shift position 2 and the edits choose position
     * 1.
     */
    private fun form(list: EmployeeListActivity): EmployeeActivity {
        val screen = follow(list, EmployeeActivity::class.java)
        Taps.settled(screen, "the form's lists") { screen.findViewById<Spinner>(R.id.spinner_shift).adapter?.takeIf { it.count > 2 } }
        return screen
    }

    /**
     * Unlike CreditClientsTest's type, this looks the field up in the whole activity.
     */
    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /** Fills the new employee's form: Vespertino, Administrador, the second secret question. */
    private fun fillNew(screen: EmployeeActivity, name: String, user: String, repeated: String) {
        type(screen, R.id.users_name_edittext, name)
        type(screen, R.id.users_user_edittext, user)
        type(screen, R.id.users_phone_edittext, "5544332211")
        type(screen, R.id.users_email_edittext, "$user@tienda.example")
        // Per the test's asserts, role position 1 is stored as "Administrador", shift position 2
        // as shiftId 2 and question position 2 as secretQuestionId 2.
        Walk.choose(screen.findViewById(R.id.spinner_role), 1)
        Walk.choose(screen.findViewById(R.id.spinner_shift), 2)
        Walk.choose(screen.findViewById(R.id.spinner_question_secret), 2)
        type(screen, R.id.users_question_response_edittext, "Firulais")
        type(screen, R.id.users_asign_password_edittext, "Ventas#2024")
        // repeated is the confirmation; any value other than "Ventas#2024" makes the two passwords
        // differ.
        type(screen, R.id.users_repeat_password_edittext, repeated)
        // The enabled switch is set directly rather than clicked.
        screen.findViewById<android.widget.Switch>(R.id.enabled_user_switch).isChecked = true
    }

    /** The photo menu's "take photo": the camera app writes the picture where the app asked and returns. */
    private fun takePhoto(screen: EmployeeActivity) {
        // Registers an activity for ACTION_IMAGE_CAPTURE on the shadow package manager so that the
        // capture intent resolves to a camera.
        shadowOf(screen.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" } })
        screen.findViewById<View>(R.id.product_menu).performClick()
        // The popup menu opened by product_menu is read from the shadow, and its "take photo" item
        // is clicked through the shadow's listener.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.take_photo))
        // The next started intent must be an image capture carrying the output Uri.
        val camera = Walk.nextScreen(screen)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The media store's row names the picture's file; the camera writes the picture there.
        val photo = screen.contentResolver.query(output, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)) }
        // The folders are created first, because the path taken from the media store may not exist
        // yet.
        photo.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // No result data is sent: the picture is read from the output file, not from the intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        idle()
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletAddsEditsAndDeletesEmployeesAndTheNewOneLogsIn() {
        val home = Walk.tabletHome()
        var list = employees(home)

        // Added, with a photo; passwords that differ are refused first.
        Taps.action(list, list.getString(R.string.employee_title)).performClick()
        var screen = form(list)
        fillNew(screen, "Ana Torres", "atorres", "Ventas#2025")
        Walk.show(screen)
        screen.findViewById<Button>(R.id.save_button).performClick()
        idle()
        // The password layout's error must be the not-match message, and no employee "atorres" may
        // have been saved.
        val refused = Taps.error(screen.window.decorView, R.id.users_asign_password_textinputlayout)
        println("message: $refused")
        assertEquals(screen.getString(R.string.form_password_not_match), refused)
        assertNull(employee("atorres"))
        type(screen, R.id.users_repeat_password_edittext, "Ventas#2024")
        // The repeat is corrected and a photo is taken before the second save.
        takePhoto(screen)
        screen.findViewById<Button>(R.id.save_button).performClick()
        var added = waitFor("the new employee") { employee("atorres") }
        // Shift position 2 became shiftId 2 and role position 1 became "Administrador"; a
        // non-empty imageUrl shows the photo was uploaded.
        assertEquals(2, added["shiftId"].asInt)
        assertEquals("Administrador", added["role"].asString)
        assertNotEquals("", added["imageUrl"].asString)
        // secretAnswers is keyed by the employee id as text, and its entry stores the question
        // chosen at position 2.
        assertEquals(2, Walk.standIn()["secretAnswers"].asJsonObject[added["employeeId"].asString].asJsonObject["secretQuestionId"].asInt)

        // A second one, to be deleted.
        Taps.action(list, list.getString(R.string.employee_title)).performClick()
        screen = form(list)
        fillNew(screen, "Beto Ruiz", "bruiz", "Ventas#2024")
        screen.findViewById<Button>(R.id.save_button).performClick()
        waitFor("the second employee") { employee("bruiz") }
        // The list is finished and opened again so the edit below starts from a freshly loaded
        // list.
        list.finish()

        // Edited: another e-mail and the morning shift (the form shows the store's phone, which the tablet's store lacks).
        list = employees(home)
        Taps.row(list.findViewById(R.id.users_recyclerview), "atorres").findViewById<View>(R.id.edit_button).performClick()
        screen = form(list)
        Walk.show(screen)
        type(screen, R.id.users_email_edittext, "ana.torres@tienda.example")
        type(screen, R.id.users_phone_edittext, "5544332211")
        // Shift position 1 is saved as shiftId 1.
        Walk.choose(screen.findViewById(R.id.spinner_shift), 1)
        screen.findViewById<Button>(R.id.save_button).performClick()
        added = waitFor("the edit") { employee("atorres")?.takeIf { it["email"].asString == "ana.torres@tienda.example" } }
        assertEquals(1, added["shiftId"].asInt)
        list.finish()

        // The password changed.
        list = employees(home)
        Taps.row(list.findViewById(R.id.users_recyclerview), "atorres").findViewById<View>(R.id.edit_button).performClick()
        screen = form(list)
        screen.findViewById<View>(R.id.change_password).performClick()
        val password = follow(screen, ChangePasswordActivity::class.java)
        password.findViewById<EditText>(R.id.password_edittext).setText("Turno#2025")
        password.findViewById<EditText>(R.id.password_confirmation_edittext).setText("Turno#2025")
        password.findViewById<View>(R.id.change_password).performClick()
        // The change counts as done once the button's text turns into the return-to-profile label.
        waitFor("the password changed") { password.findViewById<Button>(R.id.change_password).text.takeIf { it == password.getString(R.string.return_to_profile_label) } }
        Walk.show(password)
        // The screens are finished in the reverse of the order they were opened.
        password.finish()
        screen.finish()
        list.finish()

        // The second one deleted.
        list = employees(home)
        Taps.row(list.findViewById(R.id.users_recyclerview), "bruiz").findViewById<View>(R.id.edit_button).performClick()
        screen = form(list)
        screen.findViewById<View>(R.id.delete_textview).performClick()
        // The confirmation is the latest AlertDialog shown; its positive button deletes.
        val confirm = waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as androidx.appcompat.app.AlertDialog? }
        Taps.show("dialog", confirm.window!!.decorView)
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the employee deleted") { if (employee("bruiz") == null) true else null }
        list.finish()

        // The new employee logs in with the new password.
        val login = follow(Walk.splash(), LoginActivity::class.java)
        Walk.logIn(login, "atorres", "Turno#2025")
        follow(login, HomeActivity::class.java)
        // The login stores the user's identity in its own time after it opens the home screen.
        val identity = waitFor("the new employee's identity") {
            Walk.onWorker { CoreDatabase.getInstance(Walk.app).identityDao().read() }?.takeIf { it.user.name == "Ana Torres" }
        }
        assertEquals(added["employeeId"].asInt, identity.user.userId)
    }

    /**
     * Phone: Administración (the home page's module) → the user's own profile (EmployeeActivity):
     * editing unlocks the e-mail and phone, the change is confirmed and saved on the stand-in.
     */
    @Test
    fun phoneEditsTheUsersOwnProfile() {
        val home = Walk.phoneHome()
        // Same Taps as the one imported, written with its full package.
        val admin = lat.brio.brio3.jobs.funding.Taps.phoneAdministration(home)
        // The store's users must be loaded in the administration view model before the profile is
        // opened.
        waitFor("the store's users") { admin.viewModel.employes.value }
        admin.findViewById<View>(R.id.profile_container_button).performClick()
        val screen = follow(admin, EmployeeActivity::class.java)
        // The first tap on the fab unlocks the e-mail and phone fields; idle lets them open before
        // typing.
        screen.findViewById<View>(R.id.edit_profile_fab).performClick()
        idle()
        type(screen, R.id.users_email_edittext, "juan.perez@correo.example")
        type(screen, R.id.users_phone_edittext, "5599887766")
        Walk.show(screen)
        // The second tap on the fab asks for confirmation through a dialog with an ok button.
        screen.findViewById<View>(R.id.edit_profile_fab).performClick()
        val confirm = Taps.latestDialog(R.id.ok_button)
        Taps.show("dialog", confirm.window!!.decorView)
        confirm.findViewById<Button>(R.id.ok_button).performClick()
        val saved = waitFor("the profile saved") { employee("cajero")?.takeIf { it["email"].asString == "juan.perez@correo.example" } }
        assertEquals("5599887766", saved["phone"].asString)
    }

    /** Tablet: an employee edited without touching the phone keeps the employee's own phone. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletEditKeepsTheEmployeesPhone() {
        val home = Walk.tabletHome()
        val list = employees(home)
        Taps.row(list.findViewById(R.id.users_recyclerview), "cajero").findViewById<View>(R.id.edit_button).performClick()
        val screen = form(list)
        type(screen, R.id.users_email_edittext, "juan.perez@correo.example")
        Walk.choose(screen.findViewById(R.id.spinner_shift), 1)
        Walk.show(screen)
        screen.findViewById<Button>(R.id.save_button).performClick()
        val saved = waitFor("the edit") { employee("cajero")?.takeIf { it["email"].asString == "juan.perez@correo.example" } }
        // The phone was never typed, so it must still be "5511112222", the phone on cajero's
        // record before the edit.
        assertEquals("5511112222", saved["phone"].asString)
    }
}
