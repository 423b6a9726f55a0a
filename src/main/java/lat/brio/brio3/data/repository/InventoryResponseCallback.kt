/*
 * Turns an HTTP response holding a JSON array into product entities for an Rx emitter. Call
 * failures and non-success codes end the stream with an error. Each array element is parsed on its
 * own: its nested inventory object becomes InventoryDetails, and product fields are read directly
 * or through the repository's validateData. Entities are appended to the subscribe object's
 * productsList, which is emitted once after the whole array is read.
 */
package lat.brio.brio3.data.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import io.reactivex.ObservableEmitter
import java.io.IOException
import java.io.InputStreamReader
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class InventoryResponseCallback(
        private val subscribe: ProductsAndInventorySubscribe,
        private val emitter: ObservableEmitter<List<ProductEntity>>) : Callback {

    /**
     * Called when the call could not complete; the IOException goes to the emitter unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        emitter.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // The body is decoded as UTF-8 through a streaming reader, so the array is never held
            // as one string.
            val inputStream = response.body()!!.byteStream()
            val buffer = InputStreamReader(inputStream, "UTF-8")
            val reader = JsonReader(buffer)

            // Read as JSON Array
            try {
            reader.beginArray()
            while (reader.hasNext()) {
                // A new Gson parses exactly one array element per pass into a tree, so fields can
                // be looked up by name.
                val jsonObject = Gson().fromJson<JsonObject>(reader, JsonObject::class.java)
                val inventory = jsonObject.getAsJsonObject("inventory")
                // These inventory fields, and the three set below, are read directly: if one is
                // absent, get returns null, the access throws, and the catch below turns that into
                // an error.
                val details = InventoryDetails(
                        inventory.get("stock").asDouble,
                        inventory.get("salePrice").asDouble,
                        inventory.get("purchasePrice").asDouble,
                        inventory.get("minStock").asDouble
                )

                details.favorite = inventory.get("favorite").asBoolean
                details.visible = inventory.get("visible").asBoolean
                details.quantitySold = inventory.get("quantitySold").asDouble

                // productId, sku, storeId and productType are read directly. The rest pass through
                // validateData with a type tag, and each result is cast, so a mismatched type also
                // throws.
                val productEntity = ProductEntity(
                        jsonObject.get("productId").asInt,
                        jsonObject.get("sku").asString,
                        subscribe.repository.validateData(jsonObject, "brandId", ProductsRepository.TYPE_INT) as Int,
                        jsonObject.get("storeId").asInt,
                        subscribe.repository.validateData(jsonObject, "bulk", ProductsRepository.TYPE_BOOLEAN) as Boolean,
                        subscribe.repository.validateData(jsonObject, "familyId", ProductsRepository.TYPE_INT) as Int,
                        subscribe.repository.validateData(jsonObject, "imageName", ProductsRepository.TYPE_STRING) as String,
                        subscribe.repository.validateData(jsonObject, "filingId", ProductsRepository.TYPE_INT) as Int,
                        subscribe.repository.validateData(jsonObject, "content", ProductsRepository.TYPE_STRING) as String,
                        subscribe.repository.validateData(jsonObject, "status", ProductsRepository.TYPE_BOOLEAN) as Boolean,
                        subscribe.repository.validateData(jsonObject, "barCode", ProductsRepository.TYPE_STRING) as String,
                        jsonObject.get("productType").asString,
                        subscribe.repository.validateData(jsonObject, "productName", ProductsRepository.TYPE_STRING) as String,
                        subscribe.repository.validateData(jsonObject, "description", ProductsRepository.TYPE_STRING) as String,
                        subscribe.repository.validateData(jsonObject, "measurementUnitId", ProductsRepository.TYPE_INT) as Int,
                        subscribe.repository.validateData(jsonObject, "categoryId", ProductsRepository.TYPE_INT) as Int,
                        subscribe.repository.validateData(jsonObject, "supplierId", ProductsRepository.TYPE_INT) as Int,
                        subscribe.repository.validateData(jsonObject, "suggestedPrice", ProductsRepository.TYPE_DOUBLE) as Double,
                        details,
                        subscribe.repository.validateData(jsonObject, "promotionPrice", ProductsRepository.TYPE_DOUBLE) as Double
                )

                // Appends to the list owned by the subscribe object, not a local one.
                subscribe.productsList.add(productEntity)
            }

            // Clean up and close
            reader.endArray()
            } catch (e: Exception) {
                // Any parse or cast error ends the stream here. The return skips onNext, so no
                // partial list is emitted, but entries already added stay in productsList.
                emitter.onError(e)
                return
            } finally {
            // Closing the reader also closes the underlying body stream, on both the normal and
            // the error path.
            reader.close()
            }

            // A single emission carrying the whole list; onComplete is not called here.
            emitter.onNext(subscribe.productsList)
        } else {
            // A non-success status closes the response and signals an error without emitting.
            response.close()
            emitter.onError(IOException("Unexpected response code " + response.code()))
        }
    }
}
