/*
 * Hosts the auto-funding screen: it sets up the toolbars, the back controls and a more-options
 * popup whose items are forwarded to AutoFondeoViewModel. Choosing auto-funding calls
 * checkExistCards, while add card and history set Unit on addNewcard and showHistory so that
 * observers of those LiveData fields can react. The activity observes nothing itself. On phones,
 * initMembers hides the notification icon and shows the more icon that opens the popup.
 */
package lat.brio.brio3.module.fundingManager

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel

class AutofondeoActivity : ViewModelActivity<AutoFondeoViewModel>() {

    override fun setupListeners() {

        findViewById<Toolbar>(R.id.top_toolbar_app)?.
            setNavigationOnClickListener { view -> view?.let { onBackPressed() } }

        findViewById<ImageView>(R.id.more_icon)?.apply {
            setOnClickListener { showMoreOptionsPopUpMenu() }
        }

        findViewById<LinearLayout>(R.id.back_button)?.apply {
            setOnClickListener { onBackPressed() }
        }
    }


    private fun showMoreOptionsPopUpMenu() {
        PopupMenu(this, findViewById(R.id.more_icon)).apply {

            menuInflater.inflate(R.menu.menu_autofondeo_toolbar_mobile, menu)
            setOnMenuItemClickListener { item ->
                when (item?.itemId) {
                    R.id.action_autofondeo -> {
                        viewModel.checkExistCards()
                    }

                    R.id.action_add_card -> {
                        // Setting Unit works as a one-shot signal: the value carries no data, and
                        // only the emission matters.
                        viewModel.addNewcard.value = Unit
                    }

                    R.id.action_history -> {
                        viewModel.showHistory.value = Unit
                    }
                }
                // Returning false tells PopupMenu the click was not consumed.
                false
            }
            show()
        }
    }

    override fun initMembers() {
        findViewById<Toolbar>(R.id.top_toolbar_app)?.apply{
            inflateMenu(R.menu.menu_global_whitout_commerce)
        }

        findViewById<Toolbar>(R.id.toolbar_app)?.apply{
            // setSupportActionBar must run before supportActionBar is read here, or that property
            // is null.
            setSupportActionBar(this)
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }

        // Tablets keep the layout's own icon visibility, so only phones swap notifications for the
        // popup trigger.
        if (!AppPreferences.isTabletDevice()) {
            findViewById<ImageView>(R.id.notification_menu)?.apply{
                visibility = View.GONE
            }

            findViewById<ImageView>(R.id.more_icon)?.apply{
                visibility = View.VISIBLE
            }
        }
    }

    override fun attachObservers() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_autofondeo
    }

    override fun getModelClass(): Class<AutoFondeoViewModel> {
        return AutoFondeoViewModel::class.java
    }
}
