/*
 * Groups the suppliers listed for one day, named and numbered.
 */
package lat.brio.brio3.module.suppliers.model

import java.io.Serializable

class DaysSupplierModel(val day: String, val numberDay: Int, val supplierList: MutableList<SuppliersModel>) : Serializable
