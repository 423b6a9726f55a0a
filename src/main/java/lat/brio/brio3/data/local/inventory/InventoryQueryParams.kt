/*
 * Bundles a sort field, sort direction and query text that defaults to empty.
 */
package lat.brio.brio3.data.local.inventory

data class InventoryQueryParams(var orderField : String, var isDescending : Boolean, var queryParam : String = "")
