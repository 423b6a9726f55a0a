/*
 * Collects a store number on a full-screen, title-less screen through the custom number keyboard.
 * The number is checked through TradeNumberViewModel, and TradeCodeActivity opens when the lookup
 * succeeds. onCreate inflates the layout first, then builds the view model, listeners and
 * observers in that order, because the observers read the view model. Key presses edit the text
 * field at its cursor, and the continue button reads the field as an integer store id. The view
 * model's loading and error state drive a lock-screen progress dialog and an alert dialog.
 */
package lat.brio.brio3.module.access

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.activity_trade_number.*
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener
import lat.brio.core.widget.progress.LockScreenProgressDialog

class TradeNumberActivity : AppCompatActivity(), OnSoftKeyClickListener {

    //region properties
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: TradeNumberViewModel
    private lateinit var progress: LockScreenProgressDialog
    //endregion

    //region AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.systemUiVisibility = 0
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_trade_number)
        edit_text_trade_number.requestFocus()
        // The system keyboard is suppressed, so the field is only edited through key_board and
        // onSoftKeyClicked.
        edit_text_trade_number.showSoftInputOnFocus = false
        // Created once here and reused by the isLoading observer for every request.
        progress = LockScreenProgressDialog(this)
        initViewModel()
        setupListeners()
        attachObservers()
    }
    //endregion

    //region methods
    private fun initViewModel() {
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TradeNumberViewModel::class.java)
    }

    private fun setupListeners() {
        key_board.setListener(this)
        button_continue.setOnClickListener {
            tryValidateStore()
        }
    }

    /**
     * Empty input shows a toast and stops. Otherwise each press starts a new validation and adds a
     * new observer for its result.
     */
    private fun tryValidateStore() {
        if (edit_text_trade_number.text.isNullOrEmpty()) {
            Toast.makeText(this, R.string.access_trade_number_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val storeId = "${edit_text_trade_number.text}".toInt()
        viewModel.validateTrade(storeId).observe(this, Observer {
            // Only a true result navigates. On a failed lookup the view model posts false, and the
            // error dialog comes from the error observer instead.
            if (it != null && it) {
                val intent = Intent(this, TradeCodeActivity::class.java)
                intent.putExtra("STORE_ID", storeId)
                intent.putExtra("SECURITY_CODE", 0 )
                startActivity(intent)
            }
        })
    }

    private fun attachObservers() {
        // An error already held when the screen is recreated was shown before, so it is not shown again.
        var skipRetainedError = viewModel.error.value != null
        viewModel.error.observe(this, Observer {
            if (skipRetainedError) {
                skipRetainedError = false
                return@Observer
            }
            dialog({
                setTitle(getString(R.string.access_trade_number_title))
                setMessage(it!!)
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme).show()
        })


        // Shows the progress dialog only if it is not already visible, and dismisses it when
        // loading ends.
        viewModel.isLoading.observe(this, Observer {
            if (it!!) {
                if (!progress.isShowing) progress.show()
            } else {
                progress.dismiss()
            }

        })
    }
    //endregion


    //region Interfaces
    override fun onSoftKeyClicked(keyCode: Int) {
        val textPosition = edit_text_trade_number.selectionStart
        val textLength = edit_text_trade_number.text?.length!!
        // Key code 11 deletes the character before the cursor. Nothing happens on empty text or
        // with the cursor at position 0.
        if (keyCode == 11) {
            if (textLength == 0 || textPosition <= 0) return
            edit_text_trade_number.text?.delete(textPosition - 1, textPosition)
            // Deleting at the end keeps the cursor at the new end; elsewhere the cursor moves back
            // one. For example, "123" with the cursor at 1 becomes "23" with the cursor at 0.
            if (textPosition == textLength)
                edit_text_trade_number.setSelection(edit_text_trade_number.text?.length!!)
            else
                edit_text_trade_number.setSelection(textPosition - 1)

        } else {
            // Any other key inserts its code as text at the cursor and moves the cursor past it.
            // For example, "12" with the cursor at 1 and key 5 gives "152" with the cursor at 2.
            if (textPosition == textLength) {
                edit_text_trade_number.text?.append(keyCode.toString())
                edit_text_trade_number.setSelection(edit_text_trade_number.text?.length!!)
            } else {
                edit_text_trade_number.text?.insert(textPosition, keyCode.toString())
                edit_text_trade_number.setSelection(textPosition + 1)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive full-screen flags are re-applied each time the window regains focus.
        if (hasFocus) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    .or(View.SYSTEM_UI_FLAG_FULLSCREEN) or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    .or(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
    //endregion


}
