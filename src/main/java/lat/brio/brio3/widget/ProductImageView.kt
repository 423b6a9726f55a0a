/*
 * Shows a product photo with a popup menu button, and turns the stored image location back into a
 * path. The constructor inflates the layout and builds the popup from menu_product. It sends the
 * popup's item clicks to the hosting activity's onOptionsItemSelected. setImageURL stores the
 * location and loads it into the photo, and getImageURL later converts that same stored value.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.PopupMenu

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.databinding.ViewProductImageBinding
import lat.brio.core.utils.RealPathUtil
import lat.brio.core.widget.alertdialog.dialog

class ProductImageView : ConstraintLayout {

    private val mBinding: ViewProductImageBinding
    private var mURI: String = ""
    var mMenu: PopupMenu? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mBinding = ViewProductImageBinding.inflate(LayoutInflater.from(context), this, true)
        mMenu = PopupMenu(context, mBinding.productMenu)
        mMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {

            // Item clicks go to the host's options handler, and returning false for any other
            // context leaves the click unhandled.
            override fun onMenuItemClick(item: MenuItem) = when (context) {

                is AppCompatActivity -> context.onOptionsItemSelected(item)
                is Fragment -> context.onOptionsItemSelected(item)
                else -> false
            }
        })

        val menuInflater = MenuInflater(context)
        menuInflater.inflate(R.menu.menu_product, mMenu?.menu)
        mBinding.productMenu.setOnClickListener {

            mMenu?.show()
            // If the popup has no menu after show, an error dialog with the blocked-product text
            // is shown instead.
            if (mMenu?.menu == null) {
                dialog(this.context, {

                    setTitle(resources.getString(R.string.product_error_title))
                    setMessage(resources.getString(R.string.product_blocked_label_text))
                    onPositiveButton(resources.getString(R.string.form_button_accept))
                }, R.style.DialogTheme).show()
            }
        }
    }

    fun setImageURL(url: String, type: Int) {

        mURI = url
        // A blank location is turned into null rather than handed to Picasso as an empty path.
        val imageUrl = if (mURI.isBlank()) null else mURI

        Picasso.get()
                .load(imageUrl)
                .fit()
                .centerCrop()
                .into(mBinding.productPhoto)
    }

    fun getImageURL(): String = when {
        
        mURI.startsWith("http") -> mURI
        mURI.startsWith("file://") -> mURI.replace("file://", "")
        else -> try {
            // A null result from the resolver throws here and, like any other failure, ends as an
            // empty string.
            RealPathUtil.getRealPathFromURI(context, Uri.parse(mURI))!!
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }
}
