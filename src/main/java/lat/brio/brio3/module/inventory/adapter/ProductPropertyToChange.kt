/*
 * Carries a SKU, a new value and which product field it targets.
 */
package lat.brio.brio3.module.inventory.adapter

class ProductPropertyToChange(var sku: String, var data: String, var dataToChange: DataToChangeEnum)
