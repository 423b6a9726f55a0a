/*
 * Decides which navigation drawer items are shown and which modules the current user may reach.
 * The decision is based on the user's module list and the admin and authenticated flags in
 * AppPreferences. All state lives in this singleton, so initialize should run before
 * buildMainMenuForRole or the canAccess checks. Until then userModules is null and every non-admin
 * check returns false. buildMainMenuForRole records the first visible item for callers through
 * indexOfFirstVisibleMenu and idOfFirstVisibleMenu. buildMainMenuForMobile ignores modules and
 * relies only on authentication.
 */
package lat.brio.brio3.module.permissions

import android.content.Context
import android.view.Menu
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.User
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import java.util.Locale

object ModulePermissions {

    private const val PRODUCT_SALE = 1
    private const val SERVICES = 2
    private const val INVENTORY = 3
    private const val REPORTS = 4
    private const val ADMIN = 5
    private const val COMMISSIONS = 6
    private const val HOMEPAGE = 7
    private const val TAE = 8
    private const val FUNDING = 9
    private const val SALDO_YOMP = 10
    private const val HVAR_MOBILE = 30
    private const val CARD_PAYMENT_MOBILE = 40
    private const val SUPPLIERS = 50
    private const val DOCUMENTS = 20
    private const val UNIVERSITY = 21
    private const val CLOSE_CASH_REGISTER = 20

    private val mainMenuItemsToValidate = mapOf( R.id.nav_homepage to HOMEPAGE, R.id.nav_sales to PRODUCT_SALE,
        R.id.nav_services to SERVICES,
        R.id.nav_administration to ADMIN,
        R.id.nav_reports to REPORTS,
        R.id.nav_tae to TAE,
        R.id.nav_saldo_yomp to SALDO_YOMP,
        R.id.nav_suppliers to SUPPLIERS
    )

    private val hiddenMenuForMobile = mapOf( R.id.nav_brio to DOCUMENTS,
        R.id.nav_brio_hvar to HVAR_MOBILE,
        R.id.card_payment_mobile to CARD_PAYMENT_MOBILE,
        R.id.nav_signing_out to CLOSE_CASH_REGISTER
    )

    var indexOfFirstVisibleMenu: Int = 0
    private var userModules:List<User.Module>? = null
    /**
     * Read once when the object is first used; initialize reads it again so a new login is picked
     * up.
     */
    private var isCurrentUserAnAdmin = AppPreferences.isAdmin()
    var idOfFirstVisibleMenu: Int = R.id.nav_homepage
    var idOfScanner = R.id.nav_sales
    var indexOfScanner = 1

    fun initialize(currentUserModules: List<User.Module>?) {
        userModules = currentUserModules
        isCurrentUserAnAdmin = AppPreferences.isAdmin()
        idOfFirstVisibleMenu = R.id.nav_homepage
        indexOfFirstVisibleMenu = 0
    }

    fun buildMainMenuForRole(navigationView: NavigationView) {

        // Admins keep the menu unchanged, and the first-visible fields keep the defaults set by
        // initialize.
        if(isCurrentUserAnAdmin) return

        val menu = navigationView.menu

        mainMenuItemsToValidate.forEach {
            val menuItem = menu.findItem(it.key)
            // TAE is hidden for non-admins even when the user has that module.
            menuItem?.isVisible = modulesContainsId( userModules, it.value) && it.value != TAE
        }

        // Falls back to 0 when nothing is visible, so item 0 is reported even if hidden.
        indexOfFirstVisibleMenu = getIndexOfFirstVisibleMenu(menu)
        val item = menu.getItem(indexOfFirstVisibleMenu)
        idOfFirstVisibleMenu = item.itemId
    }

    fun buildMainMenuForMobile(navigationView: NavigationView, context: Context) {
        val menu = navigationView.menu

        mainMenuItemsToValidate.forEach {
            val menuItem = menu.findItem(it.key)
            // Sale, homepage, TAE and services always show; administration and reports show only
            // when authenticated; the other items are hidden.
            menuItem?.isVisible = (
                    (it.value == PRODUCT_SALE ||
                            it.value == HOMEPAGE ||
                            it.value == TAE ||
                            it.value == SERVICES) ||
                            (AppPreferences.isAuthenticated()
                                    && (it.value == ADMIN || it.value == REPORTS || it.value == ADMIN))
                    )
        }

        // Every item here is hidden first, and only the HVAR and card payment items are shown
        // again when authenticated.
        hiddenMenuForMobile.forEach {
            menu.findItem(it.key)?.let { item ->
                    item.isVisible = false
                if (it.value == HVAR_MOBILE) {
                    if(AppPreferences.isAuthenticated()) item.isVisible = true
                }
                if (it.value == CARD_PAYMENT_MOBILE) {
                    if(AppPreferences.isAuthenticated()) item.isVisible = true
                }
            }
        }

        // The homepage keeps its checkable state, while every other item becomes checkable only if
        // it is sales or reports.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)

            if (menuItem.itemId == R.id.nav_homepage) {
                menuItem.title = context.getString(R.string.home_mobile)
            }
            else {
                menuItem.isCheckable = (menuItem.itemId == R.id.nav_sales || menuItem.itemId == R.id.nav_reports)
            }

            // Runs after the homepage title is replaced, so the mobile home title is upper-cased
            // too.
            menuItem.title = menuItem.title.toString().uppercase(Locale.getDefault())
        }
    }

    private fun getIndexOfFirstVisibleMenu(menu: Menu): Int {

        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            // For example, if items 0 and 1 are hidden and item 2 is visible, this returns 2.
            if(menuItem.isVisible) return i
        }
        return 0
    }

    fun canAccessToInventory():Boolean{

        // Admins pass without a module check, and the same pattern is used for funding and
        // commissions.
        return if(isCurrentUserAnAdmin){
            true
        }else{
            modulesContainsId(userModules, INVENTORY)
        }
    }

    fun canAccessToFunding():Boolean{
        return if(isCurrentUserAnAdmin){
            true
        }else{
            modulesContainsId(userModules, FUNDING)
        }
    }

    fun canAccessToCommissions():Boolean{
        return if(isCurrentUserAnAdmin){
            true
        }else{
            modulesContainsId(userModules, COMMISSIONS)
        }
    }

    private fun modulesContainsId(currentUserModules: List<User.Module>?, selectedModuleId: Int): Boolean {
        // A null module list yields false instead of throwing.
        return currentUserModules?.let { canAccessToModule(it, selectedModuleId)  } ?: false
    }

    private fun canAccessToModule(currentUserModules: List<User.Module>, selectedModuleId: Int): Boolean {
        // True when any module has a matching moduleId; an empty list gives false.
        return currentUserModules.any { module ->
            module.moduleId == selectedModuleId
        }
    }

}
