/*
 * Walks a phone's first start from the splash screen through the country choice and the
 * onboarding's pages to the home screen. It then starts again from the splash to check that the
 * saved state skips both steps. AppPreferences carries that state between the two starts:
 * countryId comes from the country screen, and isFirstTime stays true until the onboarding's enter
 * button is pressed.
 */
package lat.brio.brio3.jobs.access

import android.view.View
import android.widget.Button
import android.widget.Spinner
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.countrySelection.CountrySelectionActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A phone's first run: the countries from the stand-in, one chosen, the onboarding's pages to
 * "Entrar", the home screen; the next start goes straight to the home screen.
 */
@RunWith(AppTestRunner::class)
class FirstRunTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun phoneChoosesItsCountryWalksTheOnboardingAndNextTimeStartsAtHome() {
        val countries = follow(splash(), CountrySelectionActivity::class.java)
        val spinner = countries.findViewById<Spinner>(R.id.spinner_countries)
        chooseLoaded(spinner, 2, "the countries")
        show(countries)
        assertEquals(3, spinner.adapter.count)
        countries.findViewById<Button>(R.id.accept_button).performClick()
        assertEquals(3, AppPreferences.countryId)

        val onBoarding = follow(countries, OnBoardingActivity::class.java)
        val enter = onBoarding.findViewById<Button>(R.id.enter_btn)
        // pages counts the page shown on entry as 1 and adds one for each next press. The loop
        // stops once the enter button is shown. The cap of 20 makes an onboarding whose last page
        // never shows the button fail instead of looping forever.
        var pages = 1
        while (!enter.isShown) {
            show(onBoarding)
            onBoarding.findViewById<Button>(R.id.next_btn).performClick()
            Walk.idle()
            pages++
            assertTrue("the onboarding has no last page", pages < 20)
        }
        println("onboarding pages: $pages")
        // isFirstTime is checked before enter is pressed, so the assertion after the press proves
        // that the press clears it, not reaching the last page.
        assertTrue(AppPreferences.isFirstTime)
        show(onBoarding)
        enter.performClick()
        follow(onBoarding, HomeActivity::class.java)
        assertFalse(AppPreferences.isFirstTime)

        // The next start skips the country and the onboarding.
        val again = follow(splash(), HomeActivity::class.java)
        waitFor("the home screen") { again.findViewById<View>(R.id.nav_view) }
        assertEquals(3, AppPreferences.countryId)
    }
}
