package lat.brio.brio3.jobs.selling

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.services.ServiceSteps
import lat.brio.brio3.module.homepage.fragment.HomePageFragment
import lat.brio.brio3.module.mibrio.ViewPdfActivity
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import lat.brio.brio3.module.videotutoriales.VideoTutorialContainerFragment
import lat.brio.brio3.module.videotutoriales.VideoTutorialsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandIn

/**
 * The content jobs from the app's start: the home screens' indicators, banners and videos, the
 * video tutorials and the documents, against the backend stand-in (stubs/server).
 */
@RunWith(AppTestRunner::class)
class ContentJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** The seeded employee who logs in (cajero). */
    private val EMPLOYEE = 5001

    private fun likes(videoId: Int) = Walk.standIn()["videos"].asJsonArray.map { it.asJsonObject }
        .first { it["videoId"].asInt == videoId }["likedBy"].asJsonArray.map { it.asInt }

    /**
     * The drawer's video tutorials list the stand-in's categories with their videos (the
     * promotional one opens first), a video tapped opens in the YouTube stand-in with its titles,
     * and a like is counted on the stand-in once, however often the heart is tapped (the mistake).
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun videoTutorials() {
        val home = Walk.tabletHome()
        Selling.dock(home, R.id.nav_brio_video_tutorial)
        val screen = Walk.follow(home, VideoTutorialsActivity::class.java)
        waitFor("the categories") { screen.takeIf { texts(it.window.decorView).containsAll(listOf("Ventas", "Cobro con tarjeta")) } }
        show(screen)
        val player = { screen.supportFragmentManager.fragments.filterIsInstance<VideoTutorialContainerFragment>().single().requireView() }
        assertEquals("Cómo vender tus productos", player().findViewById<TextView>(R.id.title_category).text.toString())

        Selling.tap(screen, "Cobro con tarjeta")
        waitFor("the video in the player") {
            player().takeIf { it.findViewById<TextView>(R.id.title_category).text.toString() == "Cobro con tarjeta" }
        }
        assertEquals("Conecta tu lector y cobra con tarjeta", player().findViewById<TextView>(R.id.title_video_tutorial).text.toString())
        show(screen)

        val row = Selling.withText(screen.window.decorView, "Cobro con tarjeta").first { it.id == R.id.tv_title_video }
            .parent.parent as View
        val heart = row.findViewById<View>(R.id.btn_like_video)
        heart.performClick()
        waitFor("the like on the stand-in") { likes(402).takeIf { it == listOf(EMPLOYEE) } }
        assertEquals("1", row.findViewById<TextView>(R.id.textViewLike).text.toString())
        heart.performClick()
        idle()
        waitFor("the second like answered") { StandIn.requests().count { it == "PATCH /configurations/api/video/402/like" }.takeIf { it == 2 } }
        assertEquals(listOf(EMPLOYEE), likes(402))
        show(screen)
    }

    /**
     * The dock's "Mi negocio" lists the documents; the FAQ opens in ViewPdfActivity on the
     * PDF the stand-in serves. The mistake: a document the stand-in has no file for says so.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun documents() {
        val home = Walk.tabletHome()
        Selling.dock(home, R.id.nav_brio)
        waitFor("the documents") { home.takeIf { texts(it.window.decorView).contains("Preguntas frecuentes") } }
        show(home)
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_tools)
        Selling.scrollTo(list, "Contrato")
        Selling.tap(home, "Contrato")
        assertEquals("No se pudo abrir el archivo.", ShadowToast.getTextOfLatestToast())

        Selling.scrollTo(list, "Preguntas frecuentes")
        Selling.tap(home, "Preguntas frecuentes")
        val pdf = Walk.follow(home, ViewPdfActivity::class.java)
        val loaded = shadowOf(pdf.findViewById<WebView>(R.id.web_view_pdf)).lastLoadedUrl
        println("web view: $loaded")
        val file = android.net.Uri.parse(loaded).getQueryParameter("url")!!
        assertEquals("https://api.example/configurations/files/preguntas-frecuentes.pdf", file)
        val bytes = java.net.URL(file).readBytes()
        assertTrue(String(bytes, 0, 5, Charsets.ISO_8859_1) == "%PDF-")
    }

    /** The home page's indicator [id] (count, commission or total), once it reads [text]. */
    private fun indicator(home: android.app.Activity, id: Int, text: String) = waitFor("the indicator reading $text") {
        home.findViewById<TextView>(id)?.text?.toString()?.takeIf { it == text }
    }

    /** The limits IndicatorsLimitsDialog shows after the airtime indicator's "Más información". */
    private fun airtimeLimits(home: androidx.fragment.app.FragmentActivity): List<String> {
        home.findViewById<View>(R.id.buttonMoreInfoTAE)!!.performClick()
        val dialog = Selling.dialog(home, "IndicatorsLimitDialog")
        val shown = texts(dialog.requireView())
        println("dialog: IndicatorsLimitsDialog $shown")
        dialog.dismiss()
        idle()
        return shown
    }

    /**
     * The home page shows the indicators the stand-in computes for the store (the code asks
     * for them on the tablet only): none at the start; after a $50 airtime sale, one airtime sale
     * earning $3 (6%), below the day's poor limit, so its light is the poor one, and $3 earned in
     * all. "Más información" shows the limits of a day ($30 and $90) and, with "Mensual", of a
     * month. The indicators take no input, so there is no mistake to make here.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun homeIndicators() {
        val home = Walk.tabletHome()
        indicator(home, R.id.textViewTotTAE, "0")
        indicator(home, R.id.textViewTotalFees, "$0")
        show(home)

        ServiceSteps.category(ServiceSteps.services(home), "Tiempo aire")
        ServiceSteps.pick(ServiceSteps.dialog(home, "ServiceCompanyDialog"), 0)
        val airtime = Walk.follow(home, PhoneServicesActivity::class.java)
        ServiceSteps.openCosts(airtime)
        ServiceSteps.pick(ServiceSteps.dialog(airtime, "ServiceCompanyCostDialog"), 1)
        airtime.findViewById<EditText>(R.id.edit_text_phone_number).setText("5512345678")
        airtime.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText("5512345678")
        airtime.findViewById<View>(R.id.button_continue).performClick()
        val payment = Walk.follow(airtime, PaymentActivity::class.java)
        ServiceSteps.payCash(payment)
        waitFor("the airtime sale on the stand-in") {
            Walk.standIn()["serviceSales"].asJsonArray.firstOrNull { it.asJsonObject["status"].asString == "Complete" }
        }
        idle()
        payment.finish()
        airtime.finish()

        Selling.dock(home, R.id.nav_homepage)
        indicator(home, R.id.textViewTotTAE, "1")
        indicator(home, R.id.textViewFeesTAE, "$3")
        indicator(home, R.id.textViewTotalFees, "$3")
        assertEquals("0", home.findViewById<TextView>(R.id.textViewTotPT).text.toString())
        assertEquals("0", home.findViewById<TextView>(R.id.textViewTotPS).text.toString())
        assertEquals(R.drawable.indicator_bad, shadowOf(home.findViewById<ImageView>(R.id.imageViewTAE).background).createdFromResId)
        show(home)
        assertEquals(listOf("$30.0", "$90.0", "Tiempo aire"), airtimeLimits(home))
        // The day/month switch answers once the month's indicators have come (a tap before that did nothing)
        val page = home.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        waitFor("the month's indicators") {
            page.getViewModel().indicatorListMonth.value?.firstOrNull { it.indicatorId == 1 && it.transactionCount == 1 }
        }
        home.findViewById<View>(R.id.radio_button_monthly)!!.performClick()
        idle()
        assertEquals(listOf("$900.0", "$2700.0", "Tiempo aire"), airtimeLimits(home))
    }

    /**
     * Home page content (phone, first run): the home page's module grid holds the modules the stand-in has for
     * the chosen country (México), in their order, and not another country's; the carousel holds
     * the app's one active banner, its picture from the stand-in. "Vende tus productos"
     * needs a login (the mistake: tapped before it, nothing opens); "Aprende a usar tu punto de
     * venta" needs none and opens the video tutorials.
     */
    @Test
    fun homePageContent() {
        val home = Walk.phoneFirstRun()
        val modules = home.findViewById<RecyclerView>(R.id.recycler_services)!!
        waitFor("the country's modules") { texts(modules).takeIf { it.size == 6 } }
        show(home)
        assertEquals(listOf("Tiempo aire", "Pago de servicios", "Vende tus productos", "Reportes", "Aprende a usar tu punto de venta", "Pedido sugerido"), texts(modules))
        val carousel = home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager_introhome)!!
        val picture = waitFor("the banner's picture in the carousel") {
            carousel.findViewById<ImageView>(R.id.image)?.drawable?.takeIf { shadowOf(it).createdFromResId != R.drawable.rounded_banner }
        }
        println("carousel: ${carousel.adapter!!.count} page(s), ${picture.javaClass.simpleName}")
        assertEquals(1, carousel.adapter!!.count)
        assertTrue("GET /configurations/api/BannerMobile/segment/banners" in StandIn.requests())

        Selling.tap(modules, "Vende tus productos")
        assertNull(shadowOf(home).nextStartedActivity)
        Selling.tap(modules, "Aprende a usar tu punto de venta")
        val tutorials = Walk.follow(home, VideoTutorialsActivity::class.java)
        waitFor("the categories") { tutorials.takeIf { texts(it.window.decorView).contains("Ventas") } }
        show(tutorials)
    }
}
