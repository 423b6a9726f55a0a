/*
 * Creates a phone account from the login's create-account button and then logs in with it. The
 * register screen shows a form fragment and then a terms fragment, each awaited in the fragment
 * manager until its view exists. After the account message, the app returns to the login. The new
 * records are then found in standIn()'s JSON, and the store row and AppPreferences must match
 * them. Finally, the same credentials must lead on to the POS's security-code screen.
 */
package lat.brio.brio3.jobs.access

import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.access.Access.fragment
import lat.brio.brio3.jobs.access.Access.press
import lat.brio.brio3.jobs.access.Access.query
import lat.brio.brio3.jobs.access.Access.type
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.register.RegisterFormFragment
import lat.brio.brio3.module.register.RegisterTermsAndConditionsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/**
 * A phone account created from the login's "Crear cuenta": the owner's and the store's data,
 * the terms, the account; its credentials then open the way to the phone's POS.
 */
@RunWith(AppTestRunner::class)
class PhoneAccountTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun createsAnAccountWhoseCredentialsThenLogIn() {
        val home = Walk.phoneFirstRun()
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<Button>(R.id.login_button).performClick()
        val login = follow(home, LoginActivity::class.java)
        press(login.window.decorView, R.id.button_create_acc)
        val register = follow(login, RegisterActivity::class.java)
        // The fragment's view is awaited, not just the fragment, because the fields can only be
        // typed into once that view is created.
        val form = waitFor("the form") { register.supportFragmentManager.fragments.filterIsInstance<RegisterFormFragment>().firstOrNull()?.view }
        type(form, R.id.edittext_name, "Carmen")
        type(form, R.id.edittext_last_name, "Solís")
        type(form, R.id.edittext_last_name_mother, "Paz")
        type(form, R.id.trade_name_edittext, "Tienda Carmen")
        type(form, R.id.edit_text_phone_number, "5545678901")
        type(form, R.id.username_edittext, "carmen.solis")
        type(form, R.id.password_edittext, PASSWORD)
        type(form, R.id.password_confirmation_edittext, PASSWORD)
        chooseLoaded(form.findViewById<Spinner>(R.id.spinner_country), 1, "the countries")
        // An e-mail without its domain: the form refuses it.
        type(form, R.id.email_edittext, "carmen.solis")
        press(form, R.id.continue_button)
        val refused = form.findViewById<TextInputLayout>(R.id.email_textinputlayout).error.toString()
        println("form error: $refused")
        assertEquals(register.getString(R.string.form_email_invalid_format), refused)
        type(form, R.id.email_edittext, "carmen.solis@correo.example")
        Access.show("RegisterActivity (datos)", form)
        press(form, R.id.continue_button)

        val terms = waitFor("the terms") { register.supportFragmentManager.fragments.filterIsInstance<RegisterTermsAndConditionsFragment>().firstOrNull()?.view }
        val text = terms.findViewById<TextView>(R.id.terms_and_conditions_tv)
        waitFor("the terms' text") { text.text.toString().takeIf { it.contains("punto de venta en su celular") } }
        // The policy box is set through isChecked rather than a click. A checked-change listener
        // would still run, but a click listener would not.
        terms.findViewById<CheckBox>(R.id.checkbox_policy).isChecked = true
        Access.show("RegisterActivity (términos)", terms)
        press(terms, R.id.signup_btn)
        // Success is known only from the toast matching the account-created string, and only then
        // is the return to the login followed.
        waitFor("the account's message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == register.getString(R.string.register_account_created) } }

        val again = follow(register, LoginActivity::class.java)
        val created = standIn()
        // The records are linked by ids: the partner by its username, its store by partnerId, and
        // the store's POS by storeId. Each lookup takes the first match.
        val owner = created["partners"].asJsonArray.map { it.asJsonObject }.first { it["username"].asString == "carmen.solis" }
        val store = created["stores"].asJsonArray.map { it.asJsonObject }.first { it["partnerId"].asInt == owner["partnerId"].asInt }
        assertEquals("Tienda Carmen", store["name"].asString)
        val pos = created["pos"].asJsonArray.map { it.asJsonObject }.first { it["storeId"].asInt == store["storeId"].asInt }
        assertEquals("mobile", pos["deviceType"].asString)
        assertEquals(store["storeId"].asInt, query { it.tradeDao().read() }!!.storeId)
        // The device id is compared as a string because AppPreferences holds it as text.
        assertEquals(pos["deviceId"].asString, AppPreferences.deviceId)
        assertEquals(1, AppPreferences.countryId)

        // The new account's credentials are accepted: the phone goes on to get its POS's code.
        Walk.logIn(again, "carmen.solis", PASSWORD)
        val newPos = follow(again, NewCashDrawerActivity::class.java)
        press(newPos.window.decorView, R.id.button_login)
        follow(newPos, NewCashDrawerSecurityCodeActivity::class.java)
    }

    companion object {
        const val PASSWORD = "Carmen#2025"
    }
}
