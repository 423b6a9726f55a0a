/*
 * Shows a full-screen product search over the host activity and reports the product the user
 * picks. onCreateView injects the repository, loads the cached sale, sets up the window and gets a
 * view model scoped to the activity. onViewCreated then wires the back button, search box, clear
 * button and results list, and fills in the order summary. Each text change queries the view
 * model, and its observed product list refills the adapter. Tapping a result calls
 * listener.onSelectedProduct before dismissing. The back button calls listener.onDismissDialog
 * instead.
 */
package lat.brio.brio3.module.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.home.SearchProductViewModelMobile
import lat.brio.brio3.module.home.adapter.SearchProductsAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class SearchProductDialog : DialogFragment(),
        OnViewHolderClick<ProductAndCatalogs> {

    @Inject
    lateinit var repo: ProductsRepository

    interface Listener {
        fun onSelectedProduct(product: ProductAndCatalogs)
        fun onDismissDialog()
    }

    /**
     * Set by the caller after construction; while null, selection and dismissal are still handled
     * but nobody is told.
     */
    var listener: Listener? = null

    /**
     * Used only to ask the caller to hide the soft keyboard, on start and when the search action
     * is DONE.
     */
    var dialogListener: BulkProductForSaleDialog.DialogListener? = null

    private var adapter: SearchProductsAdapter? = null

    /**
     * Cached sale whose product quantities are summed into the order summary in onViewCreated.
     */
    private lateinit var salesEntity: SalesModel.SalesEntity

    private var salesId: Int = 0
    private lateinit var viewModel: SearchProductViewModelMobile

    private var clearSearch: Boolean = true
    /**
     * Order total passed through newInstance; stays 0.0 when the dialog is built without
     * arguments.
     */
    private var total: Double = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        Injector.inject(this)

        salesEntity = SalesModel.createOrGetCachedSale(salesId)
        // Runs in onCreateView, before the inflated layout becomes the window's content, because
        // window features must be requested before content is added.
        this.dialog?.window?.requestFeature(STYLE_NO_TITLE)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Scoped to the activity rather than the dialog, so the query results outlive the dialog
        // and are shared with anything else using this view model.
        viewModel = ViewModelProviders.of(requireActivity()).get(SearchProductViewModelMobile::class.java)

        return inflater!!.inflate(R.layout.dialog_search_product, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done here because the dialog window is ready by onStart; this makes it fill
        // the screen.
        this.dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialogListener?.hideKeyboard()
        hideNavigationBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { bundle ->
            total = bundle.getDouble(PRICE_KEY, 0.0)
        }

        requireView().findViewById<ImageView>(R.id.back_btn)
            .setOnClickListener {
                listener?.onDismissDialog()
                dismiss()
            }

        // An empty query gives the initial listing, the same query that runs when the search text
        // is cleared.
        viewModel.queryByNameOrSku("", repo)

        adapter = SearchProductsAdapter(this)

        context?.let {

            val glm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).apply {
                layoutManager = glm
            }

            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results)
                .setHasFixedSize(true)

            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).apply {
                adapter = this@SearchProductDialog.adapter
            }
        }

        // Observed with the view's lifecycle so the observer goes away with the view. An empty
        // list shows a toast and leaves the adapter empty; null clears it without a toast.
        viewModel.products.observe(viewLifecycleOwner, Observer {
            showEmptyList(it != null && it.isEmpty())
            if (it != null) {
                adapter?.clear()
                adapter?.addAll(it)
            } else {
                adapter?.clear()
            }
        })

        // Fires on both gaining and losing focus. The ClassCastException from a host that is not
        // HomeActivity is caught and only printed.
        requireView().findViewById<EditText>(R.id.input_search).onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            activity?.let {
                try {
                    val homeActivity = it as HomeActivity
                    homeActivity.hideSystemUI()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        requireView().findViewById<EditText>(R.id.input_search).setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    // Any action other than DONE is consumed here. DONE returns false so the
                    // editor's default handling still runs after focus and keyboard are dropped.
                    return@OnEditorActionListener true
                }
                requireView().findViewById<EditText>(R.id.input_search).clearFocus()
                dialogListener?.hideKeyboard()
                return@OnEditorActionListener false
            })

        requireView().findViewById<EditText>(R.id.input_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // A query runs on every text change, including deletions. The search button
                    // doubles as a clear button and is shown only while the text is not empty.
                    viewModel.queryByNameOrSku(s.toString(), repo)
                    if (s.toString() == "") {
                        requireView().findViewById<ImageView>(R.id.search_button)
                            .visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.search_button)
                            .visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.search_button)
                        .visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }
        })

        requireView().findViewById<ImageView>(R.id.search_button)
            .setOnClickListener {
                // Clearing the text triggers onTextChanged, which queries with an empty string and
                // hides the button again.
                requireView().findViewById<EditText>(R.id.input_search)
                    .setText("")
                requireView().findViewById<ImageView>(R.id.search_button)
                    .visibility = View.GONE
            }

        var quantity = 0.0

        // Total number of units in the current sale
        for (item in salesEntity.products) {
            // Each item's quantity is added as a Double, so fractional quantities are kept.
            quantity += item.quantity.toDouble()
        }

        // Up to three decimals, so 0.1 + 0.2 shows 0.3 rather than the Double's rounding error;
        // whole sums show no decimals.
        requireView().findViewById<TextView>(R.id.quantity_order)?.text =
            DecimalFormat("#.###").format(quantity)

        requireView().findViewById<TextView>(R.id.total_order)?.text =
            getString(
                R.string.virtual_cash,
                total
            )

        // For example, sale items with quantities 1.5 and 2 give 3.5, so the summary panel is
        // shown; a sale with no products sums to 0 and the panel is hidden.
        if (quantity > 0) {
            requireView().findViewById<ConstraintLayout>(R.id.show_order)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.show_order)
                .visibility = View.GONE
        }
    }

    private fun showEmptyList(isListEmpty: Boolean) {
        if (isListEmpty) {
            val message = getString(R.string.inventory_empty_products)
            displayMessage(message)
        }
    }

    private fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Selection dismisses the dialog without calling onDismissDialog, so the listener sees only
     * onSelectedProduct.
     */
    override fun onItemClick(item: ProductAndCatalogs, position: Int) {
        listener?.onSelectedProduct(item)
        dismiss()
    }

    /**
     * Sticky immersive mode hides the navigation bar, which comes back only briefly when the user
     * swipes from the edge.
     */
    fun hideNavigationBar() {
        activity?.let {
            it.window!!
                    .decorView
                    .systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    companion object {
        const val TAG = "SearchProductDialog"
        const val PRICE_KEY = "price_key"

        /**
         * The total is stored in the arguments Bundle under PRICE_KEY and read back in
         * onViewCreated, so it survives the fragment being recreated.
         */
        fun newInstance(total: Double): SearchProductDialog {
            val args = Bundle().apply {
                putDouble(PRICE_KEY, total)
            }
            return SearchProductDialog().apply {
                arguments = args
            }
        }
    }
}
