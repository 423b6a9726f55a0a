/*
 * Resets a forgotten password from the login screen by two routes. On the tablet, the recovery
 * screen takes the e-mail and a secret answer, then a new password. On the phone, it takes the
 * e-mail, then the code found in standIn()'s passwordRecoveries, and the new password is read from
 * sentPasswords. Each step lives on a view pager whose current page is awaited before that page's
 * fragment is used. Both tests end on the same login, where the old password must be refused and
 * the new one accepted.
 */
package lat.brio.brio3.jobs.access

import android.widget.Button
import android.widget.Spinner
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.access.Access.fragment
import lat.brio.brio3.jobs.access.Access.press
import lat.brio.brio3.jobs.access.Access.type
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.passwordrecovery.FinishRecoveryFragment
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryActivity
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryFragment
import lat.brio.brio3.module.passwordrecovery.UpdatePasswordFragment
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A forgotten password is reset from the login; the new one logs in and the old one no longer does. */
@RunWith(AppTestRunner::class)
class PasswordRecoveryTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletResetsThePasswordWithTheSecretQuestion() {
        Walk.storeTradeOfTheSeededStore()
        val login = follow(splash(), LoginActivity::class.java)
        press(login.window.decorView, R.id.recover_password_textview)
        val recovery = follow(login, PasswordRecoveryActivity::class.java)
        val ask = fragment(recovery, PasswordRecoveryFragment::class.java).requireView()
        type(ask, R.id.email_edittext, EMAIL)
        chooseLoaded(ask.findViewById<Spinner>(R.id.questions_spinner), 2, "the secret questions")
        // A wrong answer: the stand-in refuses it and the screen says so.
        type(ask, R.id.secret_answer_edittext, "Manchas")
        Access.show("PasswordRecoveryActivity (pregunta)", ask)
        press(ask, R.id.continue_button)
        // Toasts are read through Robolectric's ShadowToast. Taking only a non-empty text makes
        // waitFor hold until the refusal's toast has been shown.
        val refused = waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } }
        println("message: $refused")
        assertTrue(refused, refused.contains("respuesta secreta no son correctas"))

        type(ask, R.id.secret_answer_edittext, "Firulais")
        press(ask, R.id.continue_button)
        // The pager reaching page 1 is what shows the answer was accepted. Only then is the new
        // password's fragment looked up.
        waitFor("the new password's page") { recovery.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem.takeIf { it == 1 } }
        val update = fragment(recovery, UpdatePasswordFragment::class.java).requireView()
        type(update, R.id.password_edittext, NEW_PASSWORD)
        type(update, R.id.password_confirmation_edittext, NEW_PASSWORD)
        Access.show("PasswordRecoveryActivity (nueva contraseña)", update)
        press(update, R.id.save_button)
        Access.answerDialog(recovery.getString(R.string.update_password_success), recovery.getString(R.string.form_button_accept))
        assertTrue(recovery.isFinishing)

        // Back on the login: the old password is refused, the new one opens the session.
        ShadowToast.reset()
        // The login screen is still under the finished recovery screen, so the same instance
        // serves both attempts. The first attempt uses the password from before the reset.
        Walk.logIn(login, "mlopez", "Duena2024")
        val old = waitFor("the old password's refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } }
        println("message: $old")
        assertTrue(old, old.contains("Usuario o contraseña incorrectos"))
        Walk.logIn(login, "mlopez", NEW_PASSWORD)
        follow(login, StartCashDrawerSessionActivity::class.java)
    }

    @Test
    fun phoneGetsANewPasswordWithTheCodeSentToItsEmail() {
        val home = Walk.phoneFirstRun()
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<Button>(R.id.login_button).performClick()
        val login = follow(home, LoginActivity::class.java)
        press(login.window.decorView, R.id.recover_password_textview)
        val recovery = follow(login, PasswordRecoveryActivity::class.java)
        val ask = fragment(recovery, PasswordRecoveryFragment::class.java).requireView()
        type(ask, R.id.email_edittext, EMAIL)
        Access.show("PasswordRecoveryActivity (correo)", ask)
        press(ask, R.id.continue_button)
        waitFor("the code's page") { recovery.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem.takeIf { it == 1 } }

        // On the phone's route, the code field and its confirm button sit on
        // UpdatePasswordFragment, which is the pager's second page.
        val code = fragment(recovery, UpdatePasswordFragment::class.java).requireView()
        // A code that is not the one sent: the screen says so.
        type(code, R.id.code_edittext, "000000")
        press(code, R.id.confirm_btn)
        val wrong = Access.dialogSaying("El código de verificación es incorrecto")
        assertTrue(wrong.toString(), wrong.isNotEmpty())
        // Every shown dialog is dismissed so the error message is out of the way before the right
        // code is typed.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // The owner reads the code in the e-mail the stand-in sent.
        val sent = Walk.standIn()["passwordRecoveries"].asJsonObject.keySet().single()
        type(code, R.id.code_edittext, sent)
        Access.show("PasswordRecoveryActivity (código)", code)
        press(code, R.id.confirm_btn)
        waitFor("the last page") { recovery.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem.takeIf { it == 2 } }
        val finish = fragment(recovery, FinishRecoveryFragment::class.java).requireView()
        Access.show("PasswordRecoveryActivity (fin)", finish)
        press(finish, R.id.finish_button)
        assertTrue(recovery.isFinishing)

        // Back on the login: the old password is refused, the one sent by e-mail is accepted.
        val newPassword = Walk.standIn()["sentPasswords"].asJsonObject[EMAIL].asString
        // loginOnPhone ends on the new POS screen. With the old password, that screen's check ends
        // in the refusal dialog, and the screen is finished before the next attempt.
        val refused = loginOnPhone(login, "Duena2024")
        Access.dialogSaying("Usuario o contraseña incorrectos")
        refused.finish()
        follow(loginOnPhone(login, newPassword), NewCashDrawerSecurityCodeActivity::class.java)
    }

    /** The phone's login of an account without a POS: its credentials go to the new POS screen, which checks them. */
    private fun loginOnPhone(login: LoginActivity, password: String): NewCashDrawerActivity {
        Walk.logIn(login, "mlopez", password)
        val newPos = follow(login, NewCashDrawerActivity::class.java)
        press(newPos.window.decorView, R.id.button_login)
        return newPos
    }

    companion object {
        const val EMAIL = "maria.lopez@tienda.example"
        const val NEW_PASSWORD = "Maria#2025"
    }
}
