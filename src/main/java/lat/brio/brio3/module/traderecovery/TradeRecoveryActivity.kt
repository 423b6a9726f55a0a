/*
 * Collects credentials and a trade id from a CredentialsView and asks TradeRecoveryViewModel for
 * that trade's point-of-sale names and for the trade itself. Results come back through the view
 * model's LiveData fields, and the observers react to them by showing a progress lock, toasting
 * errors, clearing the POS name field or opening RecoverTradeSecurityCodeActivity. The credentials
 * are kept in loginCredentials when the trade request starts, so they can be passed on with the
 * trade once the result arrives. The POS name popup reads the view model's current list each time
 * it opens, so it stays empty until a trade id lookup has succeeded.
 */
package lat.brio.brio3.module.traderecovery

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.getDeviceIdOld
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryActivity
import lat.brio.brio3.widget.CredentialsView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class TradeRecoveryActivity : ViewModelActivity<TradeRecoveryViewModel>() {

    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    /**
     * Set only in onEnterCredentials and read when tradeResult fires; a recreated activity can
     * receive an earlier result before it has been set.
     */
    private lateinit var loginCredentials: Credentials

    override fun getModelClass(): Class<TradeRecoveryViewModel> = TradeRecoveryViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_trade_recovery

    override fun initMembers() {
        // The isLoading observer shows and dismisses this dialog, so it has to exist before any
        // loading value is delivered.
        lockScreenProgressDialog = LockScreenProgressDialog(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_app)
        setupToolbar(toolbar)
    }

    override fun setupListeners() {
        findViewById<CredentialsView>(R.id.credentials_view).setListener(object: CredentialsView.Listener {

            override fun onEnterCredentials(credentials: Credentials) {
                // This is stored before recoverTrade is called because the tradeResult observer
                // puts it into the next activity's intent.
                loginCredentials = credentials
                viewModel.recoverTrade(credentials, getDeviceIdOld())
            }

            override fun onIdTradeEntered(tradeId: String) {
                // The names come back through posNames, and its observer also clears any POS name
                // already picked for an earlier trade id.
                viewModel.recoverPosNames(tradeId)
            }

            override fun onUserEntered() {}

            override fun onPasswordEntered() {}
        })
        findViewById<AppCompatEditText>(R.id.pos_name_edittext).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                showPopupListView(findViewById(R.id.pos_name_edittext))
            }
        })
        findViewById<TextView>(R.id.recover_password_textview).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TradeRecoveryActivity, PasswordRecoveryActivity::class.java))
            }
        })
    }

    /**
     * Opens a popup of the current POS names under the anchor, at the anchor's width. If posNames
     * has never been set, nothing is shown.
     */
    fun showPopupListView(anchor: View) {
        viewModel.posNames.value?.let { posNames ->
            val listPopupWindow = ListPopupWindow(this)
            listPopupWindow.setAdapter(ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, posNames))
            listPopupWindow.anchorView = anchor
            listPopupWindow.width = anchor.width
            listPopupWindow.setOnItemClickListener(object: AdapterView.OnItemClickListener {

                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    listPopupWindow.dismiss()
                    // The name is read from posNames again when the item is clicked, indexed by
                    // the clicked row's position, and written into the POS name field.
                    findViewById<AppCompatEditText>(R.id.pos_name_edittext).setText(viewModel.posNames.value!![position])
                }

            })
            listPopupWindow.show()
        }
    }

    override fun attachObservers() {
        viewModel.isLoading.observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean?) {
                isLoading?.let {
                    if (it) {
                        // The isShowing check keeps a repeated true from calling show on a dialog
                        // that is already open.
                        if (!lockScreenProgressDialog.isShowing) {
                            lockScreenProgressDialog.show()
                        }
                    } else {
                        lockScreenProgressDialog.dismiss()
                    }
                }
            }
        })

        viewModel.errorMessage.observe(this, object : Observer<Throwable> {
            override fun onChanged(error: Throwable?) {
                // The error's message may be null, in which case the toast has no text.
                Toast.makeText(this@TradeRecoveryActivity, error?.message, Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.tradeResult.observe(this, object : Observer<Trade> {
            override fun onChanged(trade: Trade?) {
                if (!::loginCredentials.isInitialized) return
                val startTradeSecurityCodeActivity = Intent(this@TradeRecoveryActivity, RecoverTradeSecurityCodeActivity::class.java)
                // The trade parameter is nullable, so the extra may hold null, for example if a
                // null value is posted to tradeResult.
                startTradeSecurityCodeActivity.putExtra("credentials_key", loginCredentials)
                startTradeSecurityCodeActivity.putExtra("store_key", trade)
                startActivity(startTradeSecurityCodeActivity)
            }
        })

        viewModel.posNames.observe(this, object : Observer<Array<String>> {
            override fun onChanged(posNames: Array<String>?) {
                // Each new list empties the field, so a name chosen from a previous store's list
                // is not sent along with a different trade id.
                findViewById<AppCompatEditText>(R.id.pos_name_edittext).setText("")
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            // After going back, the call still falls through to the superclass and returns its
            // result for the home item.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
