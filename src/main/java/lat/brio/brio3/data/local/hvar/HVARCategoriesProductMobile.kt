/*
 * Groups one category's id, name and image with a mutable product list that starts empty.
 */
package lat.brio.brio3.data.local.hvar

import java.util.ArrayList

class HVARCategoriesProductMobile {
    var categoryID: Int? = null

    var categoryName: String? = null

    var categoryImage: String? = null

    var products: ArrayList<ProductHVARAndCatalogs> = arrayListOf()
}
