/*
 * Handles a pick in the internet cost dialog. It asks the fragment's view model for internet
 * credentials and waits for them through LiveData. Once they arrive, it wraps the chosen company
 * and cost in a one-product sale and opens the payment screen with it. Everything it needs from
 * the screen comes through the InternetCompanyListener's fragment: the view model, the activity
 * and the view lifecycle owner.
 */
package lat.brio.brio3.module.service

import android.content.Intent
import androidx.lifecycle.Observer
import com.google.gson.Gson
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.utils.mikrotik.InternetCredentials
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class InternetCompanyCostClickListener(
    private val listener: InternetCompanyListener,
    private val serviceCompany: ServiceCompany
) : OnViewHolderClick<ServiceCompanyCost> {

    override fun onItemClick(item: ServiceCompanyCost, position: Int) {

        val credentials = listener.fragment.viewModel.tryToCreateInternetCredentials(item, listener.fragment.requireActivity())
        // Bound to the view lifecycle owner, so the observer is dropped if the fragment's view is
        // destroyed before credentials arrive.
        credentials.observe(listener.fragment.viewLifecycleOwner, Observer<InternetCredentials> { data ->

                data?.let {
                    // Null emissions are skipped and the observer keeps waiting. The first
                    // non-null credentials detach it, so a later emission cannot start a second
                    // payment.
                    credentials.removeObservers(listener.fragment.viewLifecycleOwner)

                    val dataString = Gson().toJson(data)

                    //Details about the product
                    val productDescription = serviceCompany.name
                    // The company's base cost becomes the price of the single sale line, for
                    // example 250.0 in the second and third positions of the inventory details
                    // below.
                    val price = item.baseCost

                    //Details about the service
                    val servicePayment = ServicePayment(serviceCompany, item)
                    val sale = SalesModel.SalesEntity(3)
                    val product = ProductAndCatalogs()
                    val details = InventoryDetails(0.0, price, price, 0.0)
                    // Only the description (the company name) and the inventory details carry data
                    // here. Every other field is zero, an empty string, false or null.
                    val productEntity = ProductEntity(0,
                        productDescription,
                        0,
                        0,
                        false,
                        0,
                        "",
                        0,
                        "",
                        false,
                        "",
                        "",
                        "",
                        "",
                        0,
                        0,
                        0,
                        null,
                        details)
                    product.product = productEntity
                    sale.addProduct(product!!)

                    //Move parameters to the payment intent
                    val intent = Intent(listener.fragment.requireActivity(), PaymentActivity::class.java)
                    // The receiving screen reads these extras by their key strings, so renaming a
                    // key here or on the reading side silently drops that value.
                    intent.putExtra("sale_key", sale)
                    intent.putExtra("SERVICE_PAYMENT_KEY", servicePayment)
                    intent.putExtra("sale_type_key", 200)
                    intent.putExtra("transaction_concept_key", 14)
                    intent.putExtra("internet_credentials_key", data)

                    // Started through the fragment, not the activity, so the result returns to the
                    // fragment's onActivityResult with request code 1001.
                    listener.fragment.startActivityForResult(intent, 1001)
                }
            })
    }

}
