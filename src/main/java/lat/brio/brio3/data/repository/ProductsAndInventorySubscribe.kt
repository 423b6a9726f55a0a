/*
 * On subscription, builds an authenticated GET request and enqueues it on OkHttp. subscribe
 * therefore returns at once, and results reach the emitter later from InventoryResponseCallback,
 * which uses the exposed repository and productsList.
 */
package lat.brio.brio3.data.repository

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import okhttp3.OkHttpClient
import okhttp3.Request

class ProductsAndInventorySubscribe(
        val repository: ProductsRepository,
        private val url: String,
        private val client: OkHttpClient,
        val productsList: MutableList<ProductEntity>
) : ObservableOnSubscribe<List<ProductEntity>> {

    override fun subscribe(emitter: ObservableEmitter<List<ProductEntity>>) {
        // Device id, version and token are read afresh at each subscription, so a changed token
        // applies to the next call.
        val request = Request.Builder()
                .addHeader("X-DeviceID", AppPreferences.deviceId)
                .addHeader("X-VersionName", Injector.session.versionName)
                .addHeader("X-VersionCode", Injector.session.versionCode)
                .addHeader("Authorization", "Bearer ${Injector.session.token}")
                .url(url).build()

        client.newCall(request).enqueue(InventoryResponseCallback(this, emitter))
    }
}
