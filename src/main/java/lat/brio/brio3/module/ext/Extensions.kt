/*
 * Provides string and byte helpers: reading a dash-separated error text into a map, spotting a
 * fixed connection message, coloring text, Base64 and GZIP conversion, phone masking, and building
 * a ServiceTransaction from a ServicePayment. The compression helpers pair up: toCompress then
 * toEncodeBase64 produce text, and toDecodeBase64 then toDecompress read it back.
 */
package lat.brio.brio3.module.ext

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Base64
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServiceTransaction

/**
 * Splits on "-": "Error-500" gives MESSAGE "Error" and CODE "500", and a third part adds LOGOUT.
 * Any other count, such as text with no dash, keeps the whole text as MESSAGE with an empty CODE.
 */
fun String.error(): HashMap<String, String> {
    val error: HashMap<String, String> = HashMap()
    if (this.split("-").isNotEmpty()) {
        when {
            this.split("-").size == 2 -> {
                error["MESSAGE"] = this.split("-").let { it[0] }
                error["CODE"] = this.split("-").let { it[1] }
            }
            this.split("-").size == 3 -> {
                error["MESSAGE"] = this.split("-").let { it[0] }
                error["CODE"] = this.split("-").let { it[1] }
                error["LOGOUT"] = this.split("-").let { it[2] }
            }
            else -> {
                error["MESSAGE"] = this
                error["CODE"] = ""
            }
        }
    } else {
        error["MESSAGE"] = this
        error["CODE"] = ""
    }
    return error
}

/**
 * True only when the text contains the exact connection message below; null or any other text
 * gives false.
 */
fun String?.isErrorWifi(): Boolean {
    return when {
        this == null -> {
            false
        }
        this.contains("Parece que su conexi\u00f3n a Internet est\u00e1 desactivada.") -> {
            true
        }
        else ->{
            false
        }
    }
}

/**
 * Metodos para encode, decode y configuraciones del texto
 */

// Pasar a Span el texto
fun String?.toSpan(): SpannableStringBuilder {
    val foregroundSpan = ForegroundColorSpan(Color.DKGRAY)
    // Null becomes an empty builder with a span from 0 to 0; otherwise the whole text is dark
    // gray.
    val span = SpannableStringBuilder(this ?: "")
    span.setSpan(foregroundSpan, 0, this?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

// Decodificar texto decode base64
fun String.toDecodeBase64(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
}

// Descompresion gzip a texto
fun ByteArray.toDecompress(): String {
    val inByteArrayOs = ByteArrayInputStream(this)
    val inGzipOs = GZIPInputStream(inByteArrayOs)
    // Decodes as UTF-8, which matches toCompress, since Kotlin's toByteArray writes UTF-8 by
    // default.
    val bufferedReader = BufferedReader(InputStreamReader(inGzipOs, "UTF-8"))
    val stringBuilder = StringBuilder()
    // The text is read whole, so line breaks are kept.
    stringBuilder.append(bufferedReader.readText())
    bufferedReader.close()
    inGzipOs.close()
    inByteArrayOs.close()

    return stringBuilder.toString()
}

// Codificamos a texto base 64
fun ByteArray.toEncodeBase64(): String? {
    // Base64.DEFAULT wraps the output with line breaks and ends it with a newline.
    return Base64.encodeToString(this, Base64.DEFAULT)
}

// compresion de texto a gzip
fun String.toCompress(): ByteArray? {
    // The initial size is only a capacity; the buffer grows as the compressed bytes are written.
    val originalTextByteArray = ByteArrayOutputStream(this.length)
    val outGzip = GZIPOutputStream(originalTextByteArray)
    outGzip.write(this.toByteArray())
    // Closing the GZIP stream writes its remaining data and trailer; reading the bytes before this
    // would give an incomplete archive.
    outGzip.close()
    val toGzipByteArray = originalTextByteArray.toByteArray()
    originalTextByteArray.close()

    return toGzipByteArray
}

fun String.maskPhone(): String {
    var numero = this
    // Only text that starts with six digits is changed: "5512345678" becomes "******5678", and
    // shorter or non-digit-leading text is returned as is.
    val regex = "^[0-9]{6}".toRegex()
    numero = regex.replace(numero, "******")
    return numero
}

/**
 * A payment without companyCost yields service id 0 and amount 0.0.
 */
fun ServicePayment.createServiceTransaction(storeId: Int): ServiceTransaction {
    return ServiceTransaction(
        brioServiceId = this.companyCost?.brioServiceId ?: 0,
        reference = this.reference,
        storeId = storeId,
        amount = this.companyCost?.baseCost ?: 0.0
    )
}

/**
 * Copies the elements into a new mutable ArrayList.
 */
fun <T> List<T>.toArrayList(): ArrayList<T> {
    return ArrayList(this)
}
