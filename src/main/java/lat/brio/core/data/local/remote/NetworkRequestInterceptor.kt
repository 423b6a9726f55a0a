package lat.brio.core.data.local.remote

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Base of the app's OkHttp interceptors: a request goes on to interceptResponse only while the
 * device has a connection; otherwise it fails at once with an IOException.
 */
abstract class NetworkRequestInterceptor(private val network: Network) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!network.isConnected()) {
            throw IOException(NO_CONNECTION_MESSAGE)
        }
        return interceptResponse(chain)
    }

    @Throws(IOException::class)
    abstract fun interceptResponse(chain: Interceptor.Chain): Response

    companion object {
        const val NO_CONNECTION_MESSAGE = "Sin conexión a internet"
    }
}
