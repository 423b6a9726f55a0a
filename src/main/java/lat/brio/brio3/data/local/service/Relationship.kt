package lat.brio.brio3.data.local.service

import java.io.Serializable

/**
 * Kinship of a life insurance beneficiary; the id is what the insurance request sends.
 */
data class Relationship(
    val id: Int,
    val name: String
) : Serializable
