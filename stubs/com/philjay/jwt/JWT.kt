/*
 * Stand-in for PhilJay's JWT library (com.philjay.jwt, not served by any registry): decoding of a
 * JSON Web Token's header and payload. The base64url parts are handed as they are to the caller's
 * Base64Decoder, as the library does; the JSON goes to the caller's JsonDecoder. The signature
 * is kept, not checked.
 */
package com.philjay.jwt

/** Turns base64 text or bytes into bytes. */
interface Base64Decoder {
    fun decode(bytes: ByteArray): ByteArray
    fun decode(string: String): ByteArray
}

/** Turns the header's and the payload's JSON into objects. */
interface JsonDecoder<H : JWTAuthHeader, P : JWTAuthPayload> {
    fun headerFrom(json: String): H
    fun payloadFrom(json: String): P
}

/** A token's header: algorithm, type and key id. */
open class JWTAuthHeader(
    val alg: String? = null,
    val typ: String? = null,
    val kid: String? = null
)

/** The registered claims every payload has: issuer and issued-at (seconds since the epoch). */
open class JWTAuthPayload(
    val iss: String,
    val iat: Long
)

/** A decoded token. */
class JWTToken<H : JWTAuthHeader, P : JWTAuthPayload>(
    val header: H,
    val payload: P,
    val signature: String?
)

object JWT {

    /**
     * Decodes "header.payload" or "header.payload.signature"; null when the token is malformed
     * (wrong number of parts, bad base64 or JSON the decoder rejects).
     */
    fun <H : JWTAuthHeader, P : JWTAuthPayload> decode(
        jwt: String,
        jsonDecoder: JsonDecoder<H, P>,
        decoder: Base64Decoder
    ): JWTToken<H, P>? {
        val parts = jwt.split(".")
        if (parts.size !in 2..3 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return null
        }
        return try {
            val header = jsonDecoder.headerFrom(String(decoder.decode(parts[0]), Charsets.UTF_8))
            val payload = jsonDecoder.payloadFrom(String(decoder.decode(parts[1]), Charsets.UTF_8))
            JWTToken(header, payload, parts.getOrNull(2))
        } catch (e: RuntimeException) {
            null
        }
    }
}
