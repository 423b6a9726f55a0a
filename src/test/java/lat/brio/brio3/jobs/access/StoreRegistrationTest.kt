/*
 * Drives a whole store onboarding through the app's screens under Robolectric. One test enters a
 * store number and a security key on the kiosk's add path; the other writes a migration file to
 * external storage, so the splash opens the key screen in migration mode. Both tests then accept
 * the terms, sign, walk the six wizard pages (indexes 0 to 5), finish on the login screen, and
 * check what standIn() and the database hold. Each step helper fills one page, presses continue
 * and waits in page() for the next index, so the helpers must run in page order.
 */
package lat.brio.brio3.jobs.access

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import java.io.File
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.access.Access.fragment
import lat.brio.brio3.jobs.access.Access.keypad
import lat.brio.brio3.jobs.access.Access.press
import lat.brio.brio3.jobs.access.Access.query
import lat.brio.brio3.jobs.access.Access.type
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.access.TradeCodeActivity
import lat.brio.brio3.module.access.TradeNumberActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.policy.PrivacyPolicyActivity
import lat.brio.brio3.module.policy.SignatureActivity
import lat.brio.brio3.module.tripartita.TripartitaActivity
import lat.brio.brio3.module.wizard.AccountRegistrationFragment
import lat.brio.brio3.module.wizard.BillingInformationFragment
import lat.brio.brio3.module.wizard.EmployeesRegistrationFragment
import lat.brio.brio3.module.wizard.PartnerDataFragment
import lat.brio.brio3.module.wizard.StoreInformationFragment
import lat.brio.brio3.module.wizard.SummaryFragment
import lat.brio.brio3.module.wizard.WizardActivity
import lat.brio.core.module.CameraActivity
import lat.brio.core.module.PhotoConfirmActivity.Companion.TAKEN_PICTURE_EXTRA
import lat.brio.core.widget.signature.SignatureView
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import org.junit.After
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A store registers on its first tablet, from the kiosk screen's "Agregar comercio" through the
 * store number, its security key, the terms, the signature and the wizard, to the login of the
 * account the wizard created.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "sw600dp-land")
class StoreRegistrationTest {

    @Before
    fun setUp() = Walk.setUp()

    /**
     * JUnit runs this after every test, including one that failed, so a walk that breaks midway
     * still reaches Walk.tearDown.
     */
    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun registersAStoreThroughTheWizardAndItsOwnerLogsIn() {
        val kiosk = follow(splash(), TripartitaActivity::class.java)
        kiosk.findViewById<android.view.View>(R.id.button_add_trade).performClick()
        val number = follow(kiosk, TradeNumberActivity::class.java)
        // "205030" is STORE typed digit by digit. The stores, storeDetails and pos records checked
        // after the wizard are all looked up by STORE, so the two values must stay equal.
        keypad(number.findViewById(R.id.key_board), "205030")
        show(number)
        press(number.window.decorView, R.id.button_continue)

        val code = follow(number, TradeCodeActivity::class.java)
        // A wrong security key: the stand-in refuses it and the screen says so.
        keypad(code.findViewById(R.id.key_board), "111111")
        press(code.window.decorView, R.id.button_continue)
        Access.answerDialog("El código de seguridad es incorrecto", "Aceptar")
        // Six deletions match the six digits of the refused key, so the field holds only the
        // correct key that is typed next.
        Access.delete(code.findViewById(R.id.key_board), 6)
        keypad(code.findViewById(R.id.key_board), "731246")
        show(code)
        press(code.window.decorView, R.id.button_continue)

        val terms = follow(code, PrivacyPolicyActivity::class.java)
        acceptTerms(terms)

        val signature = follow(terms, SignatureActivity::class.java)
        // The signature panel's first child is cast to SignatureView. A child of another type
        // fails with ClassCastException before anything is drawn.
        sign(signature.findViewById<LinearLayout>(R.id.signature_panel).getChildAt(0) as SignatureView)
        press(signature.window.decorView, R.id.button_accept)

        // Each step helper below leaves the view pager on the next index. The calls therefore have
        // to run in the order partner, store, account, employees, billing, which leaves the pager
        // on the summary.
        val wizard = follow(signature, WizardActivity::class.java)
        partnerStep(wizard)
        storeStep(wizard)
        accountStep(wizard)
        employeesStep(wizard)
        billingStep(wizard)
        val summary = fragment(wizard, SummaryFragment::class.java).requireView()
        // Index 5 is the sixth page. The pager counts from 0, with the partner data at 0 and the
        // summary last.
        waitFor("the summary") { wizard.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem.takeIf { it == 5 } }
        Access.show("WizardActivity (resumen)", summary)
        press(summary, R.id.finish_button)

        val login = Access.followLast(wizard, LoginActivity::class.java)
        val registered = standIn()
        // first{} throws NoSuchElementException when no entry in the "stores" array has storeId
        // equal to STORE. A registration that never reached the backend fails here, before the
        // name check.
        val store = registered["stores"].asJsonArray.map { it.asJsonObject }.first { it["storeId"].asInt == STORE }
        assertEquals("Miscelánea San José", store["name"].asString)
        assertEquals("Activo", store["status"].asString)
        val details = registered["storeDetails"].asJsonObject[STORE.toString()].asJsonObject
        assertEquals("3.1", details["termsAndConditionsVersion"].asString)
        assertEquals(901, details["suburbId"].asInt)
        assertEquals("HECR800101AB1", details["rfc"].asString)
        // Partner 3002 is the owner, also looked up on the next line. Their documents are expected
        // to hold the identification photo returned to the wizard in partnerStep.
        assertTrue(registered["partnerDocuments"].asJsonObject["3002"].asJsonObject.has("identifyDocument"))
        val owner = registered["partners"].asJsonArray.map { it.asJsonObject }.first { it["partnerId"].asInt == 3002 }
        assertEquals("rosa.hdz", owner["username"].asString)
        val employee = registered["employees"].asJsonArray.map { it.asJsonObject }.first { it["username"].asString == "lucia.cajera" }
        assertEquals(STORE, employee["storeId"].asInt)
        // The test expects shiftId 2, matching position 2 chosen in the shifts spinner by
        // employeesStep.
        assertEquals(2, employee["shiftId"].asInt)
        val pos = registered["pos"].asJsonArray.map { it.asJsonObject }.first { it["storeId"].asInt == STORE }
        // The trade may be written after the login screen appears, so tradeDao().read() is polled
        // until it returns a row.
        val trade = waitFor("the store in the database") { query { it.tradeDao().read() } }
        assertEquals(STORE, trade.storeId)
        assertEquals(STORE, query { it.identityDao().read() }!!.user.storeId)
        // The preference holds the device id as a String, so the POS record's int deviceId is
        // converted with toString() before the comparison.
        assertEquals(pos["deviceId"].asInt.toString(), lat.brio.brio3.module.ext.sharedpreferences.AppPreferences.deviceId)

        // The account the wizard created opens the new store's first cash drawer.
        Walk.logIn(login, "rosa.hdz", PASSWORD)
        follow(login, StartCashDrawerSessionActivity::class.java)
    }

    @Test
    fun migratesAStoreFromItsMigrationFile() {
        // The file is written before splash() runs. In this test the splash goes straight to
        // TradeCodeActivity instead of the kiosk used by the other test.
        val file = File(Environment.getExternalStorageDirectory(), "brio_migration.json")
        file.writeText("""{"storeId": $MIGRATED, "date": "2024-05-02T10:00:00Z", "imei": "$IMEI", "securityKey": 590318}""")

        // The store's security key comes from the file: the screen types and sends it itself.
        val code = follow(splash(), TradeCodeActivity::class.java)
        // migrationMode is on once the file has been read. It is asserted off again after the
        // wizard finishes.
        assertTrue(Walk.app.migrationMode)
        val terms = follow(code, PrivacyPolicyActivity::class.java)
        acceptTerms(terms)
        val signature = follow(terms, SignatureActivity::class.java)
        sign(signature.findViewById<LinearLayout>(R.id.signature_panel).getChildAt(0) as SignatureView)
        press(signature.window.decorView, R.id.button_accept)

        // The wizard shows what the former system knew of the store; the owner only sets a password.
        val wizard = follow(signature, WizardActivity::class.java)
        val partner = fragment(wizard, PartnerDataFragment::class.java).requireView()
        // The owner's name arrives after the page is shown, so the field is polled until it is
        // non-empty before continue is pressed.
        waitFor("the owner's data") { partner.findViewById<EditText>(R.id.name_edittext).text.takeIf { it.isNotEmpty() } }
        press(partner, R.id.continue_button)
        page(wizard, 1)
        val store = fragment(wizard, StoreInformationFragment::class.java).requireView()
        // Unlike storeStep, nothing is typed or chosen on this page; the test only waits for the
        // suburb spinner to reach position 1 by itself.
        waitFor("the store's suburb") { store.findViewById<Spinner>(R.id.suburb_spinner).selectedItemPosition.takeIf { it == 1 } }
        Access.show("WizardActivity (comercio migrado)", store)
        press(store, R.id.continue_button)
        page(wizard, 2)
        val account = fragment(wizard, AccountRegistrationFragment::class.java).requireView()
        // The secret question (position 3) and the username also arrive filled in, so only the
        // password fields and the answer are typed on this page.
        waitFor("the owner's question") { account.findViewById<Spinner>(R.id.questions_spinner).selectedItemPosition.takeIf { it == 3 } }
        assertEquals("jtorres", account.findViewById<EditText>(R.id.username_edittext).text.toString())
        type(account, R.id.password_edittext, "Torres#2024")
        // "Torres#2042" swaps the last two digits of the password, so the two fields differ only
        // in the order of those digits.
        type(account, R.id.password_confirmation_edittext, "Torres#2042")
        press(account, R.id.continue_button)
        // A confirmation that differs: the form says so and stays.
        val mismatch = account.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).error.toString()
        println("form error: $mismatch")
        // The error is read from the TextInputLayout, not from a toast. page(wizard, 3) is only
        // awaited after the corrected confirmation.
        assertEquals(wizard.getString(R.string.form_password_not_match), mismatch)
        type(account, R.id.password_confirmation_edittext, "Torres#2024")
        type(account, R.id.secret_answer_edittext, "Puebla")
        press(account, R.id.continue_button)
        page(wizard, 3)
        // No employee is added in the migration; pressing continue alone moves the pager to index
        // 4.
        press(fragment(wizard, EmployeesRegistrationFragment::class.java).requireView(), R.id.continue_button)
        page(wizard, 4)
        val billing = fragment(wizard, BillingInformationFragment::class.java).requireView()
        // The RFC arrives filled in from the migration data; the test types nothing into it.
        assertEquals("TOVJ750312KZ4", billing.findViewById<EditText>(R.id.rfc_edittext).text.toString())
        press(billing, R.id.continue_button)
        page(wizard, 5)
        val summary = fragment(wizard, SummaryFragment::class.java).requireView()
        Access.show("WizardActivity (resumen)", summary)
        press(summary, R.id.finish_button)

        // The migration ends with the store's balance, then the wizard ends as a registration does.
        Access.answerDialog("Migración terminada para Abarrotes Torres", wizard.getString(R.string.form_button_finish))
        val login = Access.followLast(wizard, LoginActivity::class.java)
        // After the migration ends, the file is gone and migration mode is off.
        assertFalse(file.exists())
        assertFalse(Walk.app.migrationMode)
        val migrated = standIn()
        // migrationsEnded lists the store ids whose migration was closed, and MIGRATED must be
        // among them.
        assertTrue(migrated["migrationsEnded"].asJsonArray.any { it.asInt == MIGRATED })
        assertEquals("Activo", migrated["stores"].asJsonArray.map { it.asJsonObject }.first { it["storeId"].asInt == MIGRATED }["status"].asString)
        assertEquals(MIGRATED, waitFor("the store in the database") { query { it.tradeDao().read() } }.storeId)
        Walk.logIn(login, "jtorres", "Torres#2024")
        follow(login, StartCashDrawerSessionActivity::class.java)
    }

    /** The terms shown (their text loaded from the stand-in), the owner accepts them and continues. */
    private fun acceptTerms(terms: PrivacyPolicyActivity) {
        // lastLoadData stays null until the screen calls loadData on the WebView, so the checkbox
        // is only ticked after the terms text has been loaded.
        waitFor("the terms") { shadowOf(terms.findViewById<android.webkit.WebView>(R.id.web_view_policy)).lastLoadData }
        // The checkbox is set through isChecked rather than with a click.
        terms.findViewById<CheckBox>(R.id.checkbox_policy).isChecked = true
        show(terms)
        press(terms.window.decorView, R.id.button_continue)
    }

    /**
     * Draws one stroke: ACTION_DOWN at (20, 60), ACTION_MOVE through (60, 30), (100, 70) and (140,
     * 35), then ACTION_UP at the last point. Every event shares down time t, with event times t,
     * t+10 and t+20. Walk.idle runs afterwards, before the caller presses accept.
     */
    private fun sign(pad: SignatureView) {
        val t = SystemClock.uptimeMillis()
        val points = listOf(20f to 60f, 60f to 30f, 100f to 70f, 140f to 35f)
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0].first, points[0].second, 0))
        for ((x, y) in points.drop(1)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140f, 35f, 0))
        Walk.idle()
    }

    /**
     * Returns waitFor's result, which is the index itself. The label counts from 1, so
     * page(wizard, 2) waits under the name "wizard page 3".
     */
    private fun page(wizard: WizardActivity, index: Int) =
        waitFor("wizard page ${index + 1}") {
            wizard.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem.takeIf { it == index }
        }

    /** The owner's data is already there; the camera returns a photo of the identification. */
    private fun partnerStep(wizard: WizardActivity) {
        val step = fragment(wizard, PartnerDataFragment::class.java).requireView()
        waitFor("the owner's data") { step.findViewById<EditText>(R.id.name_edittext).text.takeIf { it.isNotEmpty() } }
        step.findViewById<android.view.View>(R.id.identification_imageview).performClick()
        // The captured camera request is later answered by receiveResult with its own intent, so
        // the activity receives a result for the request it made.
        val camera = shadowOf(wizard).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component?.className)
        val photo = File(wizard.cacheDir, "identificacion.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(wizard).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra(TAKEN_PICTURE_EXTRA, "file://" + photo.path))
        Walk.idle()
        Access.show("WizardActivity (socio)", step)
        press(step, R.id.continue_button)
        page(wizard, 1)
    }

    private fun storeStep(wizard: WizardActivity) {
        val step = fragment(wizard, StoreInformationFragment::class.java).requireView()
        type(step, R.id.zip_code_edittext, "06050")
        // The IME search action on the zip field is what requests the suburbs, so typing the zip
        // code alone is not enough. Position 1 is then chosen from the loaded suburbs.
        Access.imeAction(step.findViewById(R.id.zip_code_edittext), EditorInfo.IME_ACTION_SEARCH)
        chooseLoaded(step.findViewById<Spinner>(R.id.suburb_spinner), 1, "the suburbs")
        type(step, R.id.manager_name_edittext, "Rosa Hernández")
        type(step, R.id.street_edittext, "Calle Mina 45")
        type(step, R.id.street_references_edittext, "Entre Zarco y Guerrero")
        type(step, R.id.reference_edittext, "Portón verde")
        Access.show("WizardActivity (comercio)", step)
        press(step, R.id.continue_button)
        page(wizard, 2)
    }

    private fun accountStep(wizard: WizardActivity) {
        val step = fragment(wizard, AccountRegistrationFragment::class.java).requireView()
        // This username and PASSWORD are the credentials that Walk.logIn uses at the end of the
        // first test.
        type(step, R.id.username_edittext, "rosa.hdz")
        type(step, R.id.password_edittext, PASSWORD)
        type(step, R.id.password_confirmation_edittext, PASSWORD)
        chooseLoaded(step.findViewById(R.id.questions_spinner), 3, "the secret questions")
        type(step, R.id.secret_answer_edittext, "Oaxaca")
        Access.show("WizardActivity (cuenta)", step)
        press(step, R.id.continue_button)
        page(wizard, 3)
    }

    private fun employeesStep(wizard: WizardActivity) {
        val step = fragment(wizard, EmployeesRegistrationFragment::class.java).requireView()
        type(step, R.id.name_edittext, "Lucía Ramos")
        chooseLoaded(step.findViewById(R.id.positions_spinner), 2, "the positions")
        chooseLoaded(step.findViewById(R.id.shifts_spinner), 2, "the shifts")
        type(step, R.id.employee_id_edittext, "lucia.cajera")
        type(step, R.id.email_edittext, "lucia@correo.example")
        type(step, R.id.password_edittext, "Lucia#2024")
        type(step, R.id.password_confirmation_edittext, "Lucia#2024")
        // Saving adds the employee to the page's list. Continue is only pressed once the name
        // shows among the step's texts.
        press(step, R.id.save_employee_button)
        waitFor("the employee in the list") { Walk.texts(step).takeIf { t -> t.any { it.contains("Lucía Ramos") } } }
        Access.show("WizardActivity (empleados)", step)
        press(step, R.id.continue_button)
        page(wizard, 4)
    }

    private fun billingStep(wizard: WizardActivity) {
        val step = fragment(wizard, BillingInformationFragment::class.java).requireView()
        // The RFC typed here is the value that storeDetails' rfc must equal in the first test.
        type(step, R.id.rfc_edittext, "HECR800101AB1")
        type(step, R.id.taxpayer_name_edittext, "Rosa Hernández Cruz")
        type(step, R.id.taxpayer_address_edittext, "Calle Mina 45, Centro, CDMX")
        Access.show("WizardActivity (facturación)", step)
        press(step, R.id.continue_button)
        page(wizard, 5)
    }

    companion object {
        /**
         * STORE must match the digits typed on TradeNumberActivity's keypad.
         */
        const val STORE = 205030
        const val PASSWORD = "Rosa#2024x"
        /**
         * MIGRATED and IMEI appear only in the migration file and in the checks that follow it.
         */
        const val MIGRATED = 310477
        const val IMEI = "358240051111110"
    }
}
