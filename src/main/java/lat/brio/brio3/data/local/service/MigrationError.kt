/*
 * Pairs an integer code with a message that may be null.
 */
package lat.brio.brio3.data.local.service

class MigrationError(
    val code: Int,
    val message: String?
)
