/*
 * Binds one product category row on mobile: a header title, a horizontal nested list of its
 * products through the shared ProductsHVARCardAdapter, and a header image loaded with Picasso. The
 * two position fields let a caller store a category and product offset to restore. Each bind
 * pushes this row's position and product list into the adapter.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARCategoriesProductMobile
import lat.brio.brio3.module.hvar.adapter.ProductsHVARCardAdapter
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HVAROrderProductCardMobileViewHolder (
        override val container: View,
        private val productsCardAdapter: ProductsHVARCardAdapter
) : BaseViewHolder<HVARCategoriesProductMobile>(container) {
    var adapterPositionCategory: Int? = null
    var adapterPositionItem: Int? = null

    override fun bind(item: HVARCategoriesProductMobile) {
        super.bind(item)

        container.findViewById<TextView>(R.id.header_title)?.text = item.categoryName

        // Set before the data so the adapter knows which category row its products belong to.
        productsCardAdapter.adapterPositionCategory = adapterPosition

        container.findViewById<RecyclerView>(R.id.recycler_products).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = productsCardAdapter
        }

        // set the products list to the adapter
        productsCardAdapter.setData(item.products.toMutableList())
        // toMutableList makes a separate copy for each, so changing one list leaves the other
        // intact.
        productsCardAdapter.dataTotal = item.products.toMutableList()

        // scroll to the stored item position when this is the stored category
        if (adapterPositionCategory == adapterPosition && adapterPositionItem != null) {
            // If the stored category is 2 and the stored item is 5, binding row 2 scrolls to
            // product 5, and other rows keep their own position.
            container.findViewById<RecyclerView>(R.id.recycler_products).scrollToPosition(adapterPositionItem!!)
        }

        val urlImage = item.categoryImage
        Picasso.get()
                .load(if (urlImage.isNullOrEmpty()) null else urlImage)
                .placeholder(R.drawable.logo_gris_min)
                .into(container.findViewById<ImageView>(R.id.header_icon))

    }
}
