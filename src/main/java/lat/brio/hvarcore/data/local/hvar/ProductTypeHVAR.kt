/*
 * Serializable product type constants, each carrying an Int code in value.
 */
package lat.brio.hvarcore.data.local.hvar

import java.io.Serializable

enum class ProductTypeHVAR (val value: Int) : Serializable {
    PROMOTIONS(1),
    CATEGORIES(2),
    SEARCH(3),
    UNFORGIVABLE(4),
    EXCLUSIVE(5),
    ALL(3)
}
