/*
 * Describes one FAQ file by its id, title, name and url.
 */
package lat.brio.brio3.data.local.configuration

data class Faqsfiles(
    val faqsFileId: Int,
    val title: String,
    val name: String,
    val url: String
)
