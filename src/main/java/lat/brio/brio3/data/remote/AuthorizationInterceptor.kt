/*
 * Adds device and app-version headers to every request. It adds a bearer token only when the URL
 * is not a blob storage address and the session token is not empty.
 */
package lat.brio.brio3.data.remote

import lat.brio.brio3.data.local.user.Session
import lat.brio.core.data.local.remote.Network
import lat.brio.core.data.local.remote.NetworkRequestInterceptor
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(
    network: Network,
    private val session: Session
): NetworkRequestInterceptor(network) {

    override fun interceptResponse(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // addHeader appends the header, so if the request already has one with the same name,
            // both values are sent.
            addHeader("X-DeviceID", session.getDeviceId())
            addHeader("X-VersionName", session.versionName)
            addHeader("X-VersionCode", session.versionCode)
        }

        // Blob storage requests must not carry the bearer token
        if(!chain.request().url().toString().contains("blob.core.windows.net")){
            session.getToken().let {
                // The empty check means no Authorization header is sent when there is no token,
                // rather than a bare "Bearer ".
                if (it.isNotEmpty())
                    request.addHeader("Authorization", "Bearer $it")
            }
        }

        return chain.proceed(request.build())
    }

}
