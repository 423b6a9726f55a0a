package lat.brio.brio3.jobs.selling

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.mibrio.ViewPdfActivity
import lat.brio.brio3.module.videotutoriales.VideoTutorialContainerFragment
import lat.brio.brio3.module.videotutoriales.VideoTutorialsActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
     * J54: the drawer's video tutorials list the stand-in's categories with their videos (the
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
     * J55: the dock's "Mi negocio" lists the documents; the FAQ opens in ViewPdfActivity on the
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
        val file = loaded.substringAfter("url=")
        assertEquals("https://api.example/configurations/files/preguntas-frecuentes.pdf", file)
        val bytes = java.net.URL(file).readBytes()
        assertTrue(String(bytes, 0, 5, Charsets.ISO_8859_1) == "%PDF-")
    }
}
