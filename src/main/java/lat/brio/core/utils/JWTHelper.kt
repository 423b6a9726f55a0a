/*
 * Decodes a JWT's header and payload, without checking its signature, into JWTPayload using Gson
 * and URL-safe Base64. From the payload's second-based exp and iat it answers whether the token
 * has expired and whether it is due for refresh.
 */
package lat.brio.core.utils

import android.util.Base64
import com.google.gson.Gson
import com.philjay.jwt.Base64Decoder
import com.philjay.jwt.JWT
import com.philjay.jwt.JWTAuthHeader
import com.philjay.jwt.JWTToken
import com.philjay.jwt.JsonDecoder
import java.util.Calendar
import kotlin.math.abs

class JWTHelper (jwtString: String) {

    companion object {
        const val DAY_IN_SECS = 86400L
        const val DAY_IN_MILLIS = DAY_IN_SECS * 1000
    }

    private val jsonDecoder = object : JsonDecoder<JWTAuthHeader, JWTPayload> {
        override fun headerFrom(json: String): JWTAuthHeader {
            return Gson().fromJson(json, JWTAuthHeader::class.java)
        }

        override fun payloadFrom(json: String): JWTPayload {
            return Gson().fromJson(json, JWTPayload::class.java)
        }
    }

    private val base64Decoder = object : Base64Decoder {
        override fun decode(bytes: ByteArray): ByteArray {
            // URL_SAFE decodes the '-' and '_' alphabet that JWT segments use.
            return Base64.decode(bytes, Base64.URL_SAFE)
        }

        override fun decode(string: String): ByteArray {
            return Base64.decode(string, Base64.URL_SAFE)
        }
    }

    var jwt: JWTToken<JWTAuthHeader, JWTPayload>? = null

    /**
     * exp is in seconds and the clock in milliseconds. A token that failed to decode counts as
     * expired.
     */
    fun isExpired():Boolean {
        return jwt?.payload?.let {
            (it.exp * 1000L) <= Calendar.getInstance().timeInMillis
        }?: true
    }

    /**
     * Example: a token issued 4 days ago with a 7-day lifetime gives 4 days elapsed against a
     * threshold of 3, so the result is true. A token that failed to decode gives false.
     */
    fun getShouldRefresh(): Boolean {
        return jwt?.payload?.let {
            // absolute number of days between the token's "iat" and the current time;
            // JWT numeric dates are in seconds, so "iat" is converted to milliseconds first
            abs(((it.iat * 1000L) - Calendar.getInstance().timeInMillis) / DAY_IN_MILLIS) >= getDaysToRefresh()
        }?:false
    }

    /**
     * Half the token's lifetime, in whole days. 604800 seconds (7 days) gives 7 / 2 = 3. Any
     * lifetime under 2 days gives 0, so getShouldRefresh is then always true.
     */
    private fun getDaysToRefresh():Long {
        val iat = jwt?.payload?.iat
        val total = jwt?.let { token ->
            token.payload?.let { payload ->
                payload.exp - iat!!
            }
        }
        return (total?: 0L) / DAY_IN_SECS / 2
    }

    init {
        // Cuts off the last segment, the signature, and keeps header.payload. A string with no '.'
        // makes substring throw.
        val encodedPayload = jwtString.substring(0, jwtString.lastIndexOf("."))
        jwt = JWT.decode(encodedPayload, jsonDecoder, base64Decoder)
    }
}
