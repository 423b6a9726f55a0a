/*
 * Names which inventory value a change affects, with None meaning no value.
 */
package lat.brio.brio3.module.inventory.adapter

enum class DataToChangeEnum {
    None,
    PurchasePrice,
    SalePrice,
    Stock,
    MinStock
}
