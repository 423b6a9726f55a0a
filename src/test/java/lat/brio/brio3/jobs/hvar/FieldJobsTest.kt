/*
 * Runs field flows of the app through its UI: the profile's commission simulator, the notification
 * inbox with its video, survey and rating dialog, and the administration's visits screen, which
 * checks an agent in and out by QR code. Each test starts from Walk's tablet home, follows screens
 * with Walk.follow and uses waitFor on list sizes or dialogs before reading them. Results are
 * checked on screen and in what the app stored: the notification table read through Walk.onWorker,
 * and the visits and ratings in Walk.standIn()'s JSON. The private helpers at the end serve the
 * visits tests: administrationTools opens the tool list, visitsScreen opens Visitas, scan taps the
 * toolbar button and feeds a QR result to the scanner, and message reads and closes the dialog
 * that follows.
 */
package lat.brio.brio3.jobs.hvar

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.notifications.NotificationDialogActivity
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.widget.banner.YoutubeTypeView
import lat.brio.brio3.module.simulator.CommissionSimulatorActivity
import com.google.android.material.navigation.NavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import lat.brio.brio3.module.visits.VisitsActivity
import lat.brio.brio3.widget.OpenCameraQRActivity
import android.view.View
import lat.brio.brio3.module.rate.dialog.RateNPSDialog
import org.robolectric.shadows.ShadowToast
import standin.Notices
import standin.Realtime
import org.junit.After
import org.junit.Assert.assertTrue
import standin.Visits
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class FieldJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun commissionSimulatorComputesTheCommissionOfTheSalesTyped() {
        val home = Walk.tabletHome()
        // clickMenuItem fires the options menu item as a tap on it would, so the toolbar needs no
        // layout.
        shadowOf(home).clickMenuItem(R.id.action_profile)
        val profile = follow(home, ProfileActivity::class.java)
        show(profile)
        // The store's administrator, who may see commissions, is shown "Simulador".
        assertTrue(profile.findViewById<Button>(R.id.button_simulator).isShown)
        profile.findViewById<Button>(R.id.button_simulator).performClick()
        val simulator = follow(profile, CommissionSimulatorActivity::class.java)
        // The wait ends only when the adapter holds six rows, so the indexes 0 and 3 used below
        // exist.
        val rows = waitFor("the commission table") { simulator.findViewById<RecyclerView>(R.id.recycler_view_commissions)?.takeIf { (it.adapter?.itemCount ?: 0) == 6 } }
        show(simulator)

        // Ten Movistar air-time sales a day: the row shows them at the store's level, the memberships
        // the day, week and month they earn at each level (the stand-in's table: Emergente $1.30 a sale).
        val airtime = HvarSteps.item(rows, 0)
        assertEquals("Recarga Tiempo Aire", airtime.findViewById<TextView>(R.id.textview_title).text.toString())
        // Each later step looks row 0 up again through HvarSteps.item rather than reusing airtime,
        // so it reads the row as the adapter binds it now.
        Walk.choose(airtime.findViewById<Spinner>(R.id.spinner_type_quantity), 1)
        Walk.choose(HvarSteps.item(rows, 0).findViewById<Spinner>(R.id.spinner_quantity), 5)
        // $13.00 is ten sales at $1.30 a sale, the first level's rate for this row.
        assertEquals("$13.00", HvarSteps.item(rows, 0).findViewById<TextView>(R.id.textview_gain).text.toString())
        // Two cash withdrawals a day ($4.00 each at Emergente).
        Walk.choose(HvarSteps.item(rows, 3).findViewById<Spinner>(R.id.spinner_quantity), 2)
        show(simulator)
        // The membership view's first child is the first level's card.
        val emergent = simulator.findViewById<ViewGroup>(R.id.membershipview).getChildAt(0)
        // The day is $13.00 + $8.00 = $21.00, the week 21 × 7 = $147.00 and the month 21 × 30 =
        // $630.00.
        assertEquals(listOf("Emergente", "$21.00", "$147.00", "$630.00"),
            listOf(R.id.textview_title, R.id.textview_commission_day, R.id.textview_commission_week, R.id.textview_commission_month)
                .map { emergent.findViewById<TextView>(it).text.toString() })
        assertEquals("EMERGENTE", simulator.findViewById<TextView>(R.id.textview_level).text.toString())
    }

    /** Ten air-time sales, then the company changed from Telcel to Movistar: the row counts once, at Movistar's $1.30 (Telcel's stayed in the totals). */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun commissionSimulatorCountsARowOnceWhenItsCompanyChanges() {
        val home = Walk.tabletHome()
        shadowOf(home).clickMenuItem(R.id.action_profile)
        val profile = follow(home, ProfileActivity::class.java)
        profile.findViewById<Button>(R.id.button_simulator).performClick()
        val simulator = follow(profile, CommissionSimulatorActivity::class.java)
        val rows = waitFor("the commission table") { simulator.findViewById<RecyclerView>(R.id.recycler_view_commissions)?.takeIf { (it.adapter?.itemCount ?: 0) == 6 } }
        // Here the quantity is chosen before the type, the reverse of the test above. The day must
        // still be one row's $13.00, not that amount added again when the row's type changes.
        Walk.choose(HvarSteps.item(rows, 0).findViewById<Spinner>(R.id.spinner_quantity), 5)
        Walk.choose(HvarSteps.item(rows, 0).findViewById<Spinner>(R.id.spinner_type_quantity), 1)
        show(simulator)
        val emergent = simulator.findViewById<ViewGroup>(R.id.membershipview).getChildAt(0)
        assertEquals("$13.00", emergent.findViewById<TextView>(R.id.textview_commission_day).text.toString())
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun notificationsInboxOpensTheVideoAndTheSurveyAndKeepsWhatWasRead() {
        val home = Walk.tabletHome()
        shadowOf(home).clickMenuItem(R.id.action_notifications)
        val inbox = follow(home, NotificationsActivity::class.java)
        // Three notifications are expected; items gives each row's texts, and the assertion below
        // compares the second text of each row.
        val list = waitFor("the store's notifications") { inbox.findViewById<RecyclerView>(R.id.recycler_view_notifications)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        val items = HvarSteps.items(list)
        println("notifications: $items")
        assertEquals(listOf("Nuevos horarios de atención", "Cuéntanos cómo te atendemos", "Aprende a vender más con tu punto de venta"), items.map { it[1] })

        // The video: marked as read, it opens in the notification's dialog, whose preview plays it in YouTube.
        HvarSteps.item(list, 2).findViewById<TextView>(R.id.text_view_action).performClick()
        val video = follow(inbox, NotificationDialogActivity::class.java)
        // The dialog that NotificationDialogActivity shows for the notification, taken once it is
        // showing.
        val dialog = waitFor("the video's dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val player = waitFor("the video") { HvarSteps.find(dialog.window!!.decorView, YoutubeTypeView::class.java) }
        (player.getChildAt(1)).performClick()
        val youtube = shadowOf(video).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, youtube.action)
        assertEquals("https://www.youtube.com/watch?v=f7Tq2Ln0aBc", youtube.dataString)
        // A tap outside closes the video and its screen.
        dialog.cancel()
        Walk.idle()
        assertTrue(video.isFinishing)

        // The survey opens in its screen on the stand-in's address.
        HvarSteps.item(list, 1).findViewById<TextView>(R.id.text_view_action).performClick()
        val survey = follow(inbox, SurveyActivity::class.java)
        // The web view's last loaded URL shows which address the survey screen opened.
        assertEquals("https://api.example/configurations/encuestas/satisfaccion-104512",
            shadowOf(survey.findViewById<WebView>(R.id.survey_web_view)).lastLoadedUrl)

        // The app keeps which ones were read.
        val read = waitFor("the read notification") {
            // Walk.onWorker runs the query off the test thread; the map of id to state is retried
            // until notification 9101 reads as read.
            Walk.onWorker { CoreDatabase.getInstance(Walk.app).notificationDao().getAll() }.associate { it.notificationId to it.state }.takeIf { it[9101] == true }
        }
        // Exactly one notification is stored as read, and the other two stay false.
        assertEquals(mapOf(9103 to false, 9102 to false, 9101 to true), read)

        // Back on the home screen, the backend asks for the store's rating: 9 of 10 (none is refused).
        survey.finish()
        inbox.finish()
        // With both screens finished, home is in front again. The wait of up to 20 seconds for the
        // store's realtime subscription comes before Notices.askRecommendation sends the request.
        Walk.settle()
        assertTrue(Realtime.awaitSubscribed("store-${Walk.STORE}", 20_000))
        // asked is the id of the request; the stored rating must carry it back.
        val asked = Notices.askRecommendation(Walk.STORE)
        val rating = waitFor("the rating") { HvarSteps.fragment(home, RateNPSDialog::class.java)?.view }
        println("dialog: ${Walk.texts(rating)}")
        // Accepting before a star is chosen is refused with a toast and stores nothing.
        rating.findViewById<Button>(R.id.btn_accept_rate).performClick()
        assertEquals("Elige una calificación.", ShadowToast.getTextOfLatestToast())
        rating.findViewById<View>(R.id.iv_star_nine).performClick()
        rating.findViewById<Button>(R.id.btn_accept_rate).performClick()
        // The thanks toast arrives after the rating is sent, so it is awaited rather than read at
        // once.
        waitFor("the thanks") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Gracias por tu respuesta." } }
        // single() also checks that exactly one rating was stored.
        val nps = Walk.standIn()["npsRatings"].asJsonArray.single().asJsonObject
        assertEquals(9, nps["score"].asInt)
        assertEquals(asked, nps["notificationId"].asInt)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun visitsCheckAFieldAgentInAndOutWithTheAgentsQrCode() {
        val home = Walk.tabletHome()
        val tools = administrationTools(home)
        val visits = visitsScreen(home, tools)
        show(visits)

        // A code that is no field agent's: the cashier's badge.
        scan(visits, Visits.qr(5001, "Juan Pérez", Walk.STORE))
        val refused = waitFor("the refusal") {
            (visits.supportFragmentManager.findFragmentByTag("MessageErrorDialog") as? androidx.fragment.app.DialogFragment)?.dialog?.takeIf { it.isShowing }
        }
        println("dialog: ${Walk.texts(refused.window!!.decorView)}")
        assertTrue("El código QR no es de un agente con visita a este comercio" in Walk.texts(refused.window!!.decorView))
        // Closing the refusal and idling clears the screen before the next scan.
        refused.dismiss()
        Walk.idle()

        // The agent's code checks her in, and the same code later checks her out.
        val agent = Visits.qr(61001, "", Walk.STORE)
        scan(visits, agent)
        assertEquals("Entrada registrada", message())
        // One row, with the agent's id, name and the in-progress state.
        val row = HvarSteps.items(visits.findViewById(R.id.visits_recycler_view)).single()
        assertTrue(row.containsAll(listOf("61001", "Laura Méndez", "EN CURSO")))
        // The same code a second time ends the open visit instead of starting another.
        scan(visits, agent)
        assertEquals("Salida registrada", message())

        // The store's visits from the stand-in: started and ended.
        visits.finish()
        val again = visitsScreen(home, tools)
        val list = waitFor("the visits") { again.findViewById<RecyclerView>(R.id.visits_recycler_view)?.takeIf { (it.adapter?.itemCount ?: 0) == 1 } }
        println("visits: ${HvarSteps.items(list)}")
        assertTrue(HvarSteps.items(list).single().containsAll(listOf("Laura Méndez", "OT-880001", "TERMINADA")))
        // The single stored visit is finished and has both a start and an end date.
        val kept = Walk.standIn()["visits"].asJsonArray.map { it.asJsonObject }.single()
        assertEquals("TERMINADA", kept["status"].asString)
        assertTrue(kept.has("startDate") && kept.has("endDate"))
    }

    /** The agent is checked out while a search hides her visit from the list (the app crashed). */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun visitHiddenByTheSearchIsStillCheckedOut() {
        val home = Walk.tabletHome()
        val tools = administrationTools(home)
        val visits = visitsScreen(home, tools)
        val agent = Visits.qr(61001, "", Walk.STORE)
        scan(visits, agent)
        assertEquals("Entrada registrada", message())
        // The search hides the open visit's row; the second scan must still find the visit and
        // check it out.
        visits.findViewById<androidx.appcompat.widget.SearchView>(R.id.visits_search_view).setQuery("Pedro", false)
        Walk.idle()
        scan(visits, agent)
        assertEquals("Salida registrada", message())
        // single() also checks that the second scan ended the open visit rather than adding
        // another one.
        assertEquals("TERMINADA", Walk.standIn()["visits"].asJsonArray.single().asJsonObject["status"].asString)
    }

    /** Tablet: the dock's Administración and its list of tools. */
    private fun administrationTools(home: lat.brio.brio3.module.home.HomeActivity): RecyclerView {
        // Same as Taps.dock, aimed at the administration item.
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_administration, 0)
        Walk.idle()
        return waitFor("the administration tools") { home.findViewById<RecyclerView>(R.id.recycler_view_tools)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
    }

    /** The administration's Visitas tool. */
    private fun visitsScreen(home: lat.brio.brio3.module.home.HomeActivity, tools: RecyclerView): VisitsActivity {
        // clickItem taps the tool whose row shows Visitas; follow then takes the activity that
        // home started.
        HvarSteps.clickItem(tools, "Visitas")
        return follow(home, VisitsActivity::class.java)
    }

    /** Taps the check-in / check-out button and scans [code] as ZXing hands the scanner its result. */
    private fun scan(visits: VisitsActivity, code: String) {
        // The check-in and check-out button is the Button that HvarSteps.find returns in the top
        // toolbar.
        val button = waitFor("the check-in button") { HvarSteps.find(visits.findViewById<ViewGroup>(R.id.top_toolbar_app), Button::class.java) }
        println("button: ${button.text}")
        button.performClick()
        val scanner = follow(visits, OpenCameraQRActivity::class.java)
        // handleResult receives the decoded text as the camera's decoder would deliver it; the raw
        // bytes and result points are null.
        scanner.handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
        // backTo hands the scanner's result to the visits screen.
        HvarSteps.backTo(visits, scanner)
    }

    /** The message dialog the screen shows now, closed after reading it. */
    private fun message(): String {
        // The message once its dialog shows it (a loading dialog, with no text, may show first).
        val dialog = waitFor("the message") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && Walk.texts(it.window!!.decorView).isNotEmpty() } }
        val texts = Walk.texts(dialog.window!!.decorView)
        println("dialog: $texts")
        // message() accepts only a showing dialog, so once dismissed this one cannot be returned
        // by the next call.
        dialog.dismiss()
        Walk.idle()
        // The first text under the dialog's window is the message itself, such as Entrada
        // registrada.
        return texts.first()
    }
}
