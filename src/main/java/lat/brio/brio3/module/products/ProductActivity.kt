/*
 * Add-or-edit product screen. It reads a product id and sku from saved state or the launching
 * intent, asks the view model to load that product, and picks a unit or bulk form fragment. A
 * non-empty sku means edit mode: an observer on the loaded product fills the checkboxes, the
 * picture and the form. An empty sku means add mode. Menu picks for camera, gallery or delete lead
 * to onActivityResult or deleteProductPicture, which keep productPicture and the view model's
 * picture in step, and productPicture survives recreation through the saved bundle.
 */
package lat.brio.brio3.module.products

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import java.io.File
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.widget.ProductImageView
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.CameraActivity

class ProductActivity : BaseActivity() {

    private lateinit var mViewModel: ProductViewModel
    /**
     * Set by setProducttImage: true only when a phone result carried a non-blank camera path. Read
     * by retrieveCurrentPhoto.
     */
    private var productImageWasTaken = false

    @Inject
    lateinit var viewModelFactory: ProductViewModel.Factory

    /**
     * Current picture as a file path or URI string. Empty means no picture is chosen.
     */
    private var productPicture = ""
    private var photoURI: Uri? = null
    /**
     * On phones, the last camera path. currentPhoto is the product image, or that path once copied
     * by retrieveCurrentPhoto.
     */
    var productMobilePicture = ""
    var currentPhoto = ""

    /**
     * Stores id, sku and picture so onCreate reads them from the bundle ahead of the intent
     * extras. Runs only after onCreate, so mViewModel is set by then.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PRODUCT_PICTURE_EXTRA, productPicture)
        outState.putString(PRODUCT_TO_FETCH_EXTRA, mViewModel.productSku)
        outState.putInt(PRODUCT_ID_TO_FETCH_EXTRA, mViewModel.productId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Bundle.getInt returns 0 when the key is missing, never null, so a saved bundle always wins.
     * Without one, the intent extra is used, or 0 when there is none. provideExtras sends -1 for a
     * new product.
     */
    private fun getProductId(savedInstanceState: Bundle?): Int {
        return savedInstanceState?.getInt(PRODUCT_ID_TO_FETCH_EXTRA) ?: (intent?.extras?.getInt(PRODUCT_ID_TO_FETCH_EXTRA) ?: 0)
    }

    /**
     * getString returns null when the key is missing, so this falls back to the intent and then to
     * "". An empty sku matches ADD_PRODUCT_SKU and means add mode.
     */
    private fun getProductSku(savedInstanceState: Bundle? ): String {
        return savedInstanceState?.getString(PRODUCT_TO_FETCH_EXTRA) ?: (intent?.extras?.getString(PRODUCT_TO_FETCH_EXTRA) ?: "")
    }

    /**
     * Only acts when the layout has toolbar_app. The up arrow it enables reaches
     * onOptionsItemSelected, whose else branch calls onBackPressed.
     */
    private fun initActionBar() {
        (findViewById<Toolbar>(R.id.toolbar_app))?.let {
            setSupportActionBar(it)
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Injection must run first, because viewModelFactory is read on the next line.
     */
    private fun initViewModel() {
        Injector.inject(this)
        mViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(ProductViewModel::class.java)
    }

    /**
     * Each radio button swaps the form. The title changes only when editing, because productSku is
     * non-empty only then. retrieveCurrentPhoto runs before the swap so the new form can use the
     * phone's camera path.
     */
    private fun initializeListeners(productSku: String) {
        findViewById<RadioButton>(R.id.unit_product)?.setOnClickListener {
            if (productSku != "") {
                findViewById<TextView>(R.id.product_title_view)?.text = getString(R.string.edit_unit_product)
            }
            retrieveCurrentPhoto()
            setFormFragment(EditUnitProductFormFragment())
        }
        findViewById<RadioButton>(R.id.bulk_product)?.setOnClickListener {
            if (productSku != "") {
                findViewById<TextView>(R.id.product_title_view)?.text = getString(R.string.edit_bulk_product)
            }
            retrieveCurrentPhoto()
            setFormFragment(EditBulkProductFormFragment())
        }
    }

    /**
     * Phones only: a camera path replaces currentPhoto only while currentPhoto is still empty. For
     * example, an empty currentPhoto plus a taken "/x.jpg" gives "/x.jpg".
     */
    private fun retrieveCurrentPhoto() {
        if (!AppPreferences.isTabletDevice() && productImageWasTaken && currentPhoto.isEmpty()) {
            currentPhoto = productMobilePicture
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product)
        initActionBar()
        val productId = getProductId(savedInstanceState)
        val productSku = getProductSku(savedInstanceState)
        productPicture = savedInstanceState?.getString(PRODUCT_PICTURE_EXTRA) ?: ""
        initViewModel()
        initializeListeners(productSku)
        // Loads by id and sku. The next call looks the product up by sku alone.
        mViewModel.fetchProduct(productId, productSku)
        mViewModel.getProduct(getProductSku(savedInstanceState))
        // Edit mode is decided by the sku the view model holds after these calls.
        if (mViewModel.productSku != "") {
            mViewModel.productLiveData().observe(this, object : Observer<ProductEntity> {
                override fun onChanged(product: ProductEntity?){
                    findViewById<CheckBox>(R.id.fav_button)?.also {
                        // The !! throws if the cached product or its inventoryDetails is null when
                        // the product arrives.
                        it.isChecked = mViewModel.getCacheProduct()?.inventoryDetails?.favorite!!
                    }
                    findViewById<CheckBox>(R.id.visibility_button)?.also {
                        it.isChecked = mViewModel.getCacheProduct()?.inventoryDetails?.visible!!
                    }
                    // Global products cannot change between unit and bulk.
                    findViewById<RadioButton>(R.id.unit_product).isEnabled = mViewModel.getCacheProduct()?.productType != "global"
                    findViewById<RadioButton>(R.id.bulk_product).isEnabled = mViewModel.getCacheProduct()?.productType != "global"

                    findViewById<ProductImageView>(R.id.productImageView)?.also {
                        // CODE_URL tells the image view that this is a product URL rather than a
                        // camera or gallery result.
                        it.setImageURL(product?.image ?: "", CODE_URL)
                    }
                    // The form saves the picture the view model holds: the product's own, until
                    // another is taken. Without it an edit sends no picture and uploads an empty one.
                    productPicture = productPicture.takeIf { it.isNotEmpty() } ?: (product?.image ?: "")
                    mViewModel.setProductPicture(productPicture)

                    findViewById<AppCompatEditText>(R.id.product_image_edittext)?.also {
                        it.setText(product?.image ?: "")
                    }
                    // Clearing mMenu on the image view for global products.
                    if (mViewModel.getCacheProduct()?.productType == "global") {
                        findViewById<ProductImageView>(R.id.productImageView)?.also {
                            it.mMenu = null
                        }
                    }
                    // Tablet and phone layouts use different title views, so each branch sets its
                    // own.
                    if (AppPreferences.isTabletDevice()) {
                        if (product?.bulk == true) {
                            findViewById<TextView>(R.id.product_title_view)?.text = getString(R.string.edit_bulk_product)
                            setFormFragment(EditBulkProductFormFragment())
                            findViewById<RadioButton>(R.id.bulk_product).isChecked = true
                        } else {
                            findViewById<TextView>(R.id.product_title_view)?.text = (getString(R.string.edit_unit_product))
                            setFormFragment(EditUnitProductFormFragment())
                            findViewById<RadioButton>(R.id.unit_product).isChecked = true
                        }
                    } else {
                        // On phones, the !! throws if a null product is emitted.
                        currentPhoto = product!!.image ?: ""
                        findViewById<TextView>(R.id.title_textview)?.text = getString(R.string.edit)
                        if (product?.bulk == true) {
                            setFormFragment(EditBulkProductFormFragment())
                            findViewById<RadioButton>(R.id.bulk_product).isChecked = true
                        } else {
                            setFormFragment(EditUnitProductFormFragment())
                            findViewById<RadioButton>(R.id.unit_product).isChecked = true
                        }
                    }
                }
            })
        } else {
            // Add mode: new products start visible and open the unit form.
            if(AppPreferences.isTabletDevice()){
                findViewById<TextView>(R.id.product_title_view)?.text = getString(R.string.product_registration)
            } else {
                findViewById<TextView>(R.id.title_textview)?.text = getString(R.string.add)
            }
            findViewById<CheckBox>(R.id.visibility_button)?.also {
                it.isChecked = true
            }
            setFormFragment(EditUnitProductFormFragment())
        }
        setupListeners()
    }

    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * replace keeps a single form in form_container. commitAllowingStateLoss lets the swap run
     * even when it is triggered after state was saved, for example by the observer.
     */
    private fun setFormFragment(fragment: Fragment) = supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.form_container, fragment)
                .commitAllowingStateLoss()

    override fun attachObservers() {}

    override fun initMembers() {}

    override fun getLayoutId() = R.layout.activity_add_product

    /**
     * Camera and gallery start screens whose results come back to onActivityResult with codes 23
     * and 20. Every other item, including up, goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.take_photo -> {
                navigateForResult(CameraActivity::class.java, null, CODE_CAMERA_RESULT)
            }
            R.id.choose_photo -> {
                val getIntent = Intent(Intent.ACTION_GET_CONTENT)
                getIntent.type = "image/*"
                startActivityForResult(getIntent, CODE_GALLERY_RESULT)
            }
            R.id.delete_photo -> {
                // A null result deletes productPicture as a local file. Any result then clears the
                // picture and the shown image.
                mViewModel.deleteProductPicture()
                        .observe(this, object : Observer<Boolean?> {
                            override fun onChanged(t: Boolean?) {
                                if (t == null) {
                                    File(productPicture).delete()
                                }
                                productPicture = ""
                                findViewById<ProductImageView>(R.id.productImageView)?.also {
                                    it.setImageURL(productPicture, CODE_URL)
                                }
                            }
                        })
            }
            else -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only successful results change the picture. The request code decides where the new value
     * comes from.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var url = ""
            when (requestCode) {
                // If the camera result has no path extra, url stays "" and the picture is cleared.
                CODE_CAMERA_RESULT -> data?.getStringExtra("lat.brio.core.module.TAKEN_PICTURE_EXTRA")?.also {
                    url = it
                }
                CODE_GALLERY_RESULT -> data?.data?.also {
                    url = it.toString()
                }
                else -> {
                    // Unknown request codes keep the current picture.
                    url = productPicture
                }
            }
            productPicture = url
            mViewModel.setProductPicture(productPicture)
            findViewById<ProductImageView>(R.id.productImageView)?.also {
                // The request code, 20 or 23, tells the image view how to load the value.
                it.setImageURL(productPicture, requestCode)
            }
            if (!AppPreferences.isTabletDevice()) {
                // On phones the form's own image view is also updated.
                setProducttImage(data)
            }
        }
    }

    /**
     * Reads only the camera extra, so a gallery result gives a blank path and resets
     * productImageWasTaken to false. A blank path also leaves the view model's picture unchanged.
     */
    private fun setProducttImage(data: Intent?) {
        val path = data?.getStringExtra("lat.brio.core.module.TAKEN_PICTURE_EXTRA") ?: ""
        if (path.isNotBlank()) mViewModel.setProductPicture(path)
        productMobilePicture = path
        productImageWasTaken = true
        // The first attached fragment decides whether the unit or the bulk image view gets the
        // picture.
        val fragment = supportFragmentManager.fragments[0]
        path.takeIf { !it.isBlank() }?.also {
            if (fragment is EditUnitProductFormFragment) {
                Picasso.get().load(it).into(findViewById<ImageView>(R.id.image_container))
            } else if (fragment is EditBulkProductFormFragment) {
                Picasso.get().load(it).into(findViewById<ImageView>(R.id.image_container_bulk))
            }
        } ?: run {
            productImageWasTaken = false
        }

    }

    companion object {
        const val KEY_PRODUCT_SKU_RESULT = "product_sku"
        /**
         * Request codes for startActivityForResult, matched in onActivityResult.
         */
        const val CODE_GALLERY_RESULT = 20
        const val CODE_CAMERA_RESULT = 23
        const val CODE_NATIVE_CAMERA_RESULT = 24
        /**
         * Code passed to setImageURL for images that come from product data.
         */
        const val CODE_URL = 24
        const val PRODUCT_TO_FETCH_EXTRA = "lat.brio.brio3.module.products.PRODUCT_TO_FETCH_EXTRA"
        const val PRODUCT_ID_TO_FETCH_EXTRA = "lat.brio.brio3.module.products.PRODUCT_ID_TO_FETCH_EXTRA"
        const val NEW_PRODUCT = "new_product"
        private const val PRODUCT_PICTURE_EXTRA = "lat.brio.brio3.module.products.PRODUCT_PICTURE_EXTRA"
        private const val PRODUCT_TYPE_ARCA_EXTRA = "lat.brio.brio3.module.products.PRODUCT_TYPE_ARCA_EXTRA"
        private const val PRODUCT_TYPE_GLOBAL = "global"
        const val ADD_PRODUCT_ID = -1
        const val ADD_PRODUCT_SKU = ""
        /**
         * A null product gives id -1 and sku "", which ProductActivity treats as add mode.
         */
        fun provideExtras(product:ProductEntity?): Bundle {
            return  Bundle().apply {
                putInt(PRODUCT_ID_TO_FETCH_EXTRA, product?.id ?: ADD_PRODUCT_ID)
                putString(PRODUCT_TO_FETCH_EXTRA, product?.sku ?: ADD_PRODUCT_SKU)
                putBoolean(PRODUCT_TYPE_ARCA_EXTRA, product?.productType == PRODUCT_TYPE_GLOBAL)
            }
        }
    }

}
