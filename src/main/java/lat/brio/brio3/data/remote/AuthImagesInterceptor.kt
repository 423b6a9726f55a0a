/*
 * Reissues each request with config.token appended to the end of its URL, with no separator, and
 * passes the new request on.
 */
package lat.brio.brio3.data.remote

import lat.brio.brio3.data.local.configuration.Configuration
import lat.brio.core.data.local.remote.Network
import lat.brio.core.data.local.remote.NetworkRequestInterceptor
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class AuthImagesInterceptor(
    network: Network,
    private val config: Configuration
): NetworkRequestInterceptor(network) {

    override fun interceptResponse(chain: Interceptor.Chain): Response {
        // The token is appended directly to the image URL
        val url = HttpUrl.parse("${chain.request().url()}${config.token}")!!
        val imageRequest = chain.request().newBuilder()
            .url(url)
            .build()

        // Only the rewritten request goes down the chain, so the original URL is never sent.
        return chain.proceed(imageRequest)
    }
}
