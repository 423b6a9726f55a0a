/*
 * Defines one Room table row that records a stock count for a product. Gson reads and writes it as
 * JSON using the same field names. Each row links to a product row through global_product_id.
 */
package lat.brio.brio3.data.local.inventory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lat.brio.brio3.data.local.product.ProductEntity

/**
 * With NO_ACTION, deleting a product does not cascade to these rows. When foreign keys are
 * enforced, SQLite rejects the delete while rows here still reference it.
 */
@Entity(
    tableName = "inventory_table",
    foreignKeys = [
        ForeignKey(
            entity = ProductEntity::class,
            parentColumns = ["pk"],
            childColumns = ["global_product_id"],
            onDelete = ForeignKey.NO_ACTION
        )
    ]
)
data class Inventory(
    @Expose
    @SerializedName("inventoryId")
    @PrimaryKey
    val inventoryId: Int,

    @Expose
    @SerializedName("stock")
    val stock: Int,

    @Expose
    @SerializedName("storeProductId")
    @ColumnInfo(name = "store_product_id")
    val storeProductId: Int,

    @Expose
    @SerializedName("globalProductId")
    @ColumnInfo(name = "global_product_id")
    val globalProductId: Int
)
