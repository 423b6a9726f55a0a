/*
 * Lets individual requests override OkHttp's connect, read and write timeouts through special
 * headers, which are stripped before the request is sent.
 */
package lat.brio.brio3.data.remote

import android.text.TextUtils
import java.util.concurrent.TimeUnit
import lat.brio.core.data.local.remote.Network
import lat.brio.core.data.local.remote.NetworkRequestInterceptor
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TimeoutInterceptor(network: Network) :
    NetworkRequestInterceptor(network) {
    val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
    val READ_TIMEOUT = "READ_TIMEOUT"
    val WRITE_TIMEOUT = "WRITE_TIMEOUT"

    override fun interceptResponse(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Starts from the chain's current timeouts, so an absent header leaves that timeout
        // unchanged.
        var connectTimeout: Int = chain.connectTimeoutMillis()
        var readTimeout: Int = chain.readTimeoutMillis()
        var writeTimeout: Int = chain.writeTimeoutMillis()
        val connectNew = request.header(CONNECT_TIMEOUT)
        val readNew = request.header(READ_TIMEOUT)
        val writeNew = request.header(WRITE_TIMEOUT)
        // Header values are given in seconds; the chain defaults are in milliseconds
        if (!TextUtils.isEmpty(connectNew)) {
            // A non-numeric value makes toInt throw NumberFormatException; for example,
            // CONNECT_TIMEOUT:3 gives 3000 ms.
            connectTimeout = connectNew!!.toInt() * 1000
        }
        if (!TextUtils.isEmpty(readNew)) {
            readTimeout = readNew!!.toInt() * 1000
        }
        if (!TextUtils.isEmpty(writeNew)) {
            writeTimeout = writeNew!!.toInt() * 1000
        }
        // Removes the control headers so they are not forwarded to the server.
        val build = request.newBuilder()
            .removeHeader(CONNECT_TIMEOUT)
            .removeHeader(READ_TIMEOUT)
            .removeHeader(WRITE_TIMEOUT)
        // The adjusted timeouts apply only to this call's chain, not to the shared client.
        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(build.build())
    }
}
