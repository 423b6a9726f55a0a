/*
 * Turns network failures into exceptions with readable messages. parse(Throwable) routes HTTP
 * errors to parse(Response), which reads the error body and tries Gson twice: first as
 * BrioApiAuthorizationError to spot logout responses, then as the caller's error type. Any parse
 * failure, or a body that yields nothing, falls back to a message built from the HTTP status using
 * a fixed code table. Timeouts and null pointer errors are replaced by new exceptions; other
 * throwables pass through unchanged.
 */
package lat.brio.core.data.local.remote

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import retrofit2.HttpException
import retrofit2.Response

object ErrorParser {

    /**
     * Filled once in init and read only by getErrorByHttpCode.
     */
    private val httpMapCodes = HashMap<Int, String>()

    // Default HTTP error message
    private const val HTTP_DEFAULT = "The specific HTTP request has been interrupted"

    // TIMEOUT variables
    private const val TIMEOUT_MESSAGE = "Tiempo de espera agotado"

    init {
        // HTTP status codes and their messages
        this.httpMapCodes[200] = "OK"
        this.httpMapCodes[201] = "Created"
        this.httpMapCodes[202] = "Accepted"
        this.httpMapCodes[203] = "Non-Authoritative Information"
        this.httpMapCodes[204] = "No Content"
        this.httpMapCodes[205] = "Reset Content"
        this.httpMapCodes[206] = "Partial Content"
        this.httpMapCodes[300] = "Multiple Choices"
        this.httpMapCodes[301] = "Moved Permanently"
        this.httpMapCodes[302] = "Found"
        this.httpMapCodes[303] = "See Other"
        this.httpMapCodes[304] = "Not Modified"
        this.httpMapCodes[305] = "Use Proxy"
        this.httpMapCodes[400] = "Bad Request"
        this.httpMapCodes[401] = "Unauthorized"
        this.httpMapCodes[402] = "Payment Required"
        this.httpMapCodes[403] = "Forbidden"
        this.httpMapCodes[404] = "Not Found"
        this.httpMapCodes[405] = "Method Not Allowed"
        this.httpMapCodes[406] = "Not Acceptable"
        this.httpMapCodes[407] = "Proxy Authentication Required"
        this.httpMapCodes[408] = "Request Time-Out"
        this.httpMapCodes[409] = "Conflict"
        this.httpMapCodes[410] = "Gone"
        this.httpMapCodes[411] = "Length Required"
        this.httpMapCodes[412] = "Precondition Failed"
        this.httpMapCodes[413] = "Request Entity Too Large"
        this.httpMapCodes[414] = "Request-URI Too Large"
        this.httpMapCodes[415] = "Unsupported Media Type"
        this.httpMapCodes[500] = "Internal Server Error"
        this.httpMapCodes[501] = "Not Implemented"
        this.httpMapCodes[502] = "Bad Gateway"
        this.httpMapCodes[503] = "Unavailable"
        this.httpMapCodes[504] = "Gateway Timeout"
        this.httpMapCodes[505] = "HTTP Version Not Supported"
    }

    @Throws(IOException::class)
    fun parse(t: Throwable, toType: Type?): Throwable {
        var exception = t
        if (t is HttpException) {
            val response = t.response()
            exception = parse(response!!, toType)
        } else if (t is SocketTimeoutException) {
            // Replaces the timeout with one carrying TIMEOUT_MESSAGE; the original stack trace is
            // not carried over.
            exception = SocketTimeoutException(TIMEOUT_MESSAGE)
        } else if (t is NullPointerException) {
            exception = KotlinNullPointerException()
        }
        return exception
    }

    @Throws(IOException::class)
    fun parse(response: Response<*>, toType: Type?): Exception {
        // string() consumes the error body, so it is read once here and passed on as text.
        return getResponseState(response.errorBody()?.string(), response.code(), toType)
    }

    private fun getResponseState(errorBody: String?, code: Int, type: Type?): Exception {
        var exception: Exception
        try {
            val gson = Gson()
            // A null or empty body gives null and a malformed one throws; either way the catch
            // below picks the HTTP-code message.
            val authError = gson.fromJson(errorBody, BrioApiAuthorizationError::class.java)
            if (authError.hasLogout()) {
                exception = ResponseAuthorizationException(authError)
            } else {
                // Reached only when logout is false; the same body is parsed a second time against
                // the caller's type.
                val responseError = gson.fromJson<ResponseError>(errorBody, type)
                exception =
                        if (responseError != null) ResponseException(responseError) else getErrorByHttpCode(code)
            }

        } catch (e: Throwable) {
            // Example: a 404 whose body cannot be parsed ends as Exception("HTTP 404 - Not
            // Found").
            exception = getErrorByHttpCode(code)
        }

        return exception
    }

    /**
     * Codes outside the table, such as 418, get HTTP_DEFAULT with no status number.
     */
    private fun getErrorByHttpCode(code: Int): Exception {
        return Exception(
            if (httpMapCodes.containsKey(code))
                "HTTP $code - ${httpMapCodes[code]}"
            else
                HTTP_DEFAULT
        )
    }
}
