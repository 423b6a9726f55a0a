/*
 * Full-screen menu with three buttons. Each button only tells the view model which screen to open.
 * An observer on the view model's classIntent then starts that activity. onCreate sets the window
 * flags before inflating the layout, and it creates the view model before attaching the observer
 * and the click listeners, because both use it. onWindowFocusChanged applies the immersive flags
 * again whenever the window regains focus.
 */
package lat.brio.brio3.module.tripartita

import android.content.Intent
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory

class TripartitaActivity : AppCompatActivity() {

    /**
     * Built from this activity in initViewModel. It stays uninitialized until then, like viewModel
     * below.
     */
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: TripartitaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Full screen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Keeps the display awake while this menu is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // First hiding of the status and navigation bars. The fuller immersive set replaces it
        // once the window gets focus.
        window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_FULLSCREEN
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Must come after requestWindowFeature, which Android rejects once content has been set.
        setContentView(R.layout.activity_tripartita)

        // Must run before attachObservers and the listeners; reading the lateinit viewModel
        // earlier throws UninitializedPropertyAccessException.
        initViewModel()
        attachObservers()

        // ***** separar lógica de view y viewModel *****
        findViewById<Button>(R.id.button_add_trade).apply {
            // The click only records the target class; the classIntent observer does the actual
            // navigation.
            setOnClickListener {
                viewModel.onAddTrade()
            }
        }

        // ***** separar lógica de view y viewModel *****
        findViewById<Button>(R.id.button_recover_trade).apply {
            setOnClickListener {
                viewModel.onRecoverTrade()
            }
        }

        // ***** separar lógica de view y viewModel *****
        findViewById<Button>(R.id.button_new_pos).apply {
            setOnClickListener {
                viewModel.onNewPOS()
            }
        }
    }

    private fun initViewModel() {
        // ViewModelProviders returns the same TripartitaViewModel when this activity is recreated,
        // so classIntent can already hold the last chosen screen.
        viewModelFactory = ViewModelFactory(this)
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(TripartitaViewModel::class.java)
    }

    private fun attachObservers() {
        // Each value set starts the matching activity; observation stops when this activity is
        // destroyed. A value already stored when the activity is recreated was handled before.
        var skipStored = viewModel.classIntent.value != null
        viewModel.classIntent.observe(this, Observer {
            // Example: the user taps the add-trade button, then rotates the device. The new
            // observer at once receives TradeNumberActivity, and this drops that one delivery so
            // the screen is not opened twice.
            if (skipStored) {
                skipStored = false
                return@Observer
            }
            // `it` is the Class the view model stored, used as an explicit target within this app.
            val intent = Intent(this, it)
            startActivity(intent)
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applies the immersive flags each time focus returns, for example after coming back from
        // a launched screen or closing a dialog, so the bars are hidden again.
        if (hasFocus) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                (SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

}
