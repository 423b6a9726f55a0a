package lat.brio.brio3.jobs.selling

import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.inventory.InventoryActivity
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.widget.ProductImageView
import lat.brio.core.module.CameraActivity
import lat.brio.core.module.PhotoConfirmActivity
import lat.brio.core.module.PhotoCropperActivity
import org.robolectric.shadows.ShadowCamera
import org.robolectric.Shadows.shadowOf

/**
 * Steps of the selling and catalog jobs that more than one test takes, as a user takes them:
 * tapping what a screen shows by its label, the dock, the download of the store's catalog, and a
 * cart filled by taps (which the payment jobs start from).
 */
object Selling {

    /** The views under [root] that show [text] (the whole text), shown ones first. */
    fun withText(root: View, text: String): List<View> = when {
        root is TextView && root.text.toString() == text -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { withText(root.getChildAt(it), text) }
        else -> emptyList()
    }.sortedBy { if (it.isShown) 0 else 1 }

    /** Taps the label [text] under [root]: the label or the nearest parent that takes taps. */
    fun tap(root: View, text: String) {
        val label = waitFor("\"$text\" on the screen") { withText(root, text).firstOrNull { it.isShown } }
        var view: View = label
        while (!view.isClickable && view.parent is View) {
            view = view.parent as View
        }
        view.performClick()
        idle()
    }

    fun tap(screen: Activity, text: String) = tap(screen.window.decorView, text)

    /** The row of [list] that shows [text]. */
    fun rowOf(list: RecyclerView, text: String): View {
        scrollTo(list, text)
        var view: View = withText(list, text).first { it.isShown }
        while (view.parent !== list) {
            view = view.parent as View
        }
        return view
    }

    /** Chooses the item of [spinner] that reads [label], once the spinner's list has it. */
    fun choose(spinner: Spinner, label: String) {
        val position = waitFor("\"$label\" in the list") {
            spinner.adapter?.let { a -> (0 until a.count).firstOrNull { a.getItem(it)?.toString() == label } }
        }
        Walk.choose(spinner, position)
    }

    /** Types [digits] on the keypad (NumberKeyboard) under [root], key by key. */
    fun keypad(root: View, digits: String) {
        val keys = root.findViewById<View>(R.id.number_keyboard_view)
        digits.forEach { tap(keys, it.toString()) }
    }

    /** Scrolls the list [list] until the item showing [text] is on the screen, as a user does. */
    fun scrollTo(list: RecyclerView, text: String) {
        val count = waitFor("the list's items") { list.adapter?.itemCount?.takeIf { it > 0 } }
        for (position in 0 until count) {
            if (withText(list, text).any { it.isShown }) return
            list.scrollToPosition(position)
            idle()
        }
    }

    /** The fragment tagged [tag] anywhere in [screen] (a dialog a fragment opened in its own manager). */
    fun fragment(screen: FragmentActivity, tag: String): Fragment? {
        fun find(manager: FragmentManager): Fragment? = manager.findFragmentByTag(tag)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        return find(screen.supportFragmentManager)
    }

    /** The dialog tagged [tag], once it shows. */
    fun dialog(screen: FragmentActivity, tag: String): DialogFragment = waitFor("the dialog $tag") {
        (fragment(screen, tag) as DialogFragment?)?.takeIf { it.dialog?.isShowing == true && it.view != null }
    }

    /** Presses the dock's item [id] of the tablet's home screen. */
    fun dock(home: HomeActivity, id: Int) {
        home.findViewById<NavigationView>(R.id.nav_view_dock)!!.menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * A code read by the hardware scanner, a keyboard to the system: its characters, then Enter,
     * each pressed and released 5 ms apart, as HomeActivity.dispatchKeyEvent receives them.
     */
    fun scan(screen: Activity, code: String) {
        var t = SystemClock.uptimeMillis()
        fun press(keyCode: Int) {
            screen.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0))
            screen.dispatchKeyEvent(KeyEvent(t, t + 5, KeyEvent.ACTION_UP, keyCode, 0))
            t += 10
        }
        code.forEach { press(KeyEvent.KEYCODE_0 + (it - '0')) }
        press(KeyEvent.KEYCODE_ENTER)
        idle()
    }

    /** How many rows the app's products table holds. */
    fun productRows(): Int = Walk.onWorker {
        CoreDatabase.getInstance(Walk.app).openHelper.readableDatabase.query("SELECT COUNT(*) FROM Products").use { it.moveToFirst(); it.getInt(0) }
    }

    /**
     * Administration, its "Inventario" tile and the tile's "Sincronizar" option: the store's
     * catalog comes from the stand-in into the products table (a store registered on another
     * device has it only after this).
     */
    fun downloadCatalog(home: HomeActivity) {
        val products = Walk.standIn()["products"].asJsonArray.count { it.asJsonObject["storeId"].asInt == Walk.STORE }
        dock(home, R.id.nav_administration)
        show(home)
        tap(home, "Inventario")
        val popup = waitFor("the inventory menu") { shadowOf(Walk.app).latestPopupWindow?.takeIf { it.isShowing } }
        // The options below the tile: scrolled to the last one, "SINCRONIZAR", as a short screen needs.
        val options = popup.contentView.findViewById<RecyclerView>(R.id.menu_recycler)
        waitFor("the inventory options") { options.adapter?.takeIf { it.itemCount == 3 } }
        options.scrollToPosition(2)
        idle()
        println("popup: ${Walk.texts(popup.contentView)}")
        tap(popup.contentView, "SINCRONIZAR")
        waitFor("the store's $products products downloaded") { productRows().takeIf { it == products } }
    }

    /** The cart's total as the tablet's sales screen shows it, once it reads [total]. */
    fun total(home: HomeActivity, total: String): String = waitFor("the cart's total $total") {
        home.findViewById<TextView>(R.id.text_view_total)?.text?.toString()?.takeIf { it == total }
    }

    /**
     * The tablet's cart filled by taps, for the jobs that start from a cart (the payment): the
     * store's catalog downloaded, "Vender" in the dock, "Agua natural 1 L" tapped twice and
     * "Papas fritas 45 g" once. Returns the total the screen shows, $42.50.
     */
    fun fillCart(home: HomeActivity): Double {
        downloadCatalog(home)
        dock(home, R.id.nav_sales)
        tap(home, "Agua natural 1 L")
        tap(home, "Agua natural 1 L")
        tap(home, "Papas fritas 45 g")
        total(home, "$42.50")
        show(home)
        return 42.5
    }

    /** Administration's "Inventario" tile, and the tile again in its popup: InventoryActivity. */
    fun openInventory(home: HomeActivity): InventoryActivity {
        dock(home, R.id.nav_administration)
        tap(home, "Inventario")
        val popup = waitFor("the inventory menu") { shadowOf(Walk.app).latestPopupWindow?.takeIf { it.isShowing } }
        tap(popup.contentView, "Inventario")
        return Walk.follow(home, InventoryActivity::class.java)
    }

    /** Opens the screen [from] started for a result, and hands that screen's result back to it. */
    fun <A : Activity> forResult(from: Activity, type: Class<A>, step: (A) -> Unit) {
        val started = Walk.nextScreen(from)
        val screen = Walk.open(type, started)
        step(screen)
        waitFor("${type.simpleName} to finish") { screen.takeIf { it.isFinishing } }
        shadowOf(from).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /**
     * The product's picture as a user takes it: the photo menu's "take photo", the camera's
     * shutter (the device camera hands its JPEG, see [CameraWithPicture]), "use photo" on the
     * confirmation, "crop" on the cropper; each screen's result goes back to the one before.
     */
    fun takePhoto(product: ProductActivity) {
        shadowOf(Walk.app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        product.findViewById<View>(R.id.product_menu)!!.performClick()
        product.findViewById<ProductImageView>(R.id.productImageView)!!.mMenu!!.menu.performIdentifierAction(R.id.take_photo, 0)
        idle()
        forResult(product, CameraActivity::class.java) { camera ->
            show(camera)
            camera.findViewById<View>(R.id.shutter).performClick()
            idle()
            forResult(camera, PhotoConfirmActivity::class.java) { confirm ->
                waitFor("the picture") { confirm.findViewById<ImageView>(R.id.picture_preview).drawable }
                show(confirm)
                tap(confirm, "Usar foto")
            }
            forResult(camera, PhotoCropperActivity::class.java) { crop ->
                waitFor("the picture to crop") { crop.findViewById<View>(R.id.accept_crop).takeIf { it.hasOnClickListeners() } }
                show(crop)
                tap(crop, "Recortar")
            }
        }
    }
}
