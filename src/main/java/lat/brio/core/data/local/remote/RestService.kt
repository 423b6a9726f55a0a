package lat.brio.core.data.local.remote

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * What every REST client of the app shares: the OkHttp client, the base URLs (one per position)
 * and the converter and call adapter factories. Built once at startup with builder(); the last
 * build is what getInstance() returns. RestServiceFactory makes the API clients from it.
 */
class RestService private constructor(
    val client: OkHttpClient,
    val endpoints: List<String>,
    val converterFactories: List<Converter.Factory>,
    val callAdapterFactories: List<CallAdapter.Factory>
) {

    class Builder(private val client: OkHttpClient) {
        private val endpoints = mutableListOf<String>()
        private val converterFactories = mutableListOf<Converter.Factory>()
        private val callAdapterFactories = mutableListOf<CallAdapter.Factory>()

        /**
         * Appends base URLs; their order gives the endpoint positions, starting at 0.
         */
        fun addEndpoints(vararg urls: String): Builder = apply { endpoints.addAll(urls) }

        fun addConverterFactory(factory: Converter.Factory): Builder =
            apply { converterFactories.add(factory) }

        fun addCallAdapterFactory(factory: CallAdapter.Factory): Builder =
            apply { callAdapterFactories.add(factory) }

        fun build(): RestService {
            val service = RestService(
                client,
                endpoints.toList(),
                converterFactories.toList(),
                callAdapterFactories.toList()
            )
            instance = service
            return service
        }
    }

    companion object {
        @Volatile
        private var instance: RestService? = null

        @JvmStatic
        fun builder(client: OkHttpClient): Builder = Builder(client)

        /**
         * Null until a Builder has been built.
         */
        @JvmStatic
        fun getInstance(): RestService? = instance
    }
}
