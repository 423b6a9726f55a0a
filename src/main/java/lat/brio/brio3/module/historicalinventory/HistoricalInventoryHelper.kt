/*
 * Turns a scanned QR payload into a Charge: the text is Base64-decoded, decompressed and split on
 * '|' into a header record and product records, each comma-separated. One Charge collects the
 * errors and, when the header passes, also the data, store id and user name.
 */
package lat.brio.brio3.module.historicalinventory

import java.util.LinkedList
import lat.brio.brio3.data.local.chargeinventory.Charge
import lat.brio.brio3.data.local.chargeinventory.Data
import lat.brio.brio3.data.local.chargeinventory.Products
import lat.brio.brio3.module.ext.toDecodeBase64
import lat.brio.brio3.module.ext.toDecompress

object HistoricalInventoryHelper {

    @Throws(Exception::class)
    fun createBodyCharge(storeId: Int, userName: String?, qrMessage: String): Charge {
        val errors = Charge()
        val data = ArrayList<Data>()

        val messageArray: String = qrMessage.toDecodeBase64().toDecompress()

        val splitList: List<String> = messageArray.split("|").toList()

        val articlesArray = LinkedList<String>(splitList)

        val headerArray = articlesArray[0].split(",")

        val items = Data()

        // Only field 1 of the six-field header is used, as the ticket id; a header of any other
        // length returns a Charge holding just this error.
        if (headerArray.size == 6) {
            // If the Array is 6, then is ok and the order is well formed
            items.ticketId = headerArray[1]
            items.qrNumber = 1
        } else {
            errors.addError("El header no contiene los campo necesarios")
            return errors
        }

        articlesArray.removeAt(0)

        if (articlesArray.isEmpty()){
            errors.addError("QR no contiene informacion de articulos")
            return errors
        }

        items.products = getData(errors, articlesArray)
        data.add(items)

        errors.data = data
        errors.storeId = storeId
        errors.userName = userName


        return errors
    }

    fun getData(charge: Charge, dataList: LinkedList<String>): java.util.ArrayList<Products> {
        val products = ArrayList<Products>()

        // Example: "123,4" gives sku 123 and stock 4. A record without exactly two fields is
        // skipped with an error naming its index, counted from 0 after the header. A non-integer
        // stock throws NumberFormatException.
        dataList.forEachIndexed { index, it ->
            val productArray = it.split(",")

            if (productArray.size == 2) {
                val product = Products()

                product.sku = productArray[0]
                product.stock = productArray[1].toInt()

                products.add(product)
            } else
                charge.addError("El articulo " + index + " no cuenta con los datos correctos (EAN y unidades)")
        }

        return products
    }
}
