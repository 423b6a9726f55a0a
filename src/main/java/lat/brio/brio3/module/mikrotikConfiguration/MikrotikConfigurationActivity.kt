/*
 * Sets up the Mikrotik configuration screen's two toolbars. The top toolbar handles back
 * navigation and carries a menu. The second toolbar becomes the support action bar, shown with no
 * title and no home or up button.
 */
package lat.brio.brio3.module.mikrotikConfiguration

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import lat.brio.brio3.R

class MikrotikConfigurationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mikrotik_configuraition)
        // onBackPressed runs only when the click delivers a non-null view.
        findViewById<Toolbar>(R.id.top_toolbar_app).setNavigationOnClickListener {view : View? ->
            view?.run{ onBackPressed() }
        }
        findViewById<Toolbar>(R.id.top_toolbar_app).inflateMenu(R.menu.menu_global_whitout_commerce)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_app)
        setSupportActionBar(toolbar)
        // These settings come after setSupportActionBar, because supportActionBar is null until it
        // is set.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }
}
