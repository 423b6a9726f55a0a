/*
 * Holds one card holder's details as an immutable, Serializable record; birthDate may be null, and
 * initialAmount is 0.0 unless given.
 */
package lat.brio.brio3.data.local.bank

import java.io.Serializable
import java.util.Date
import lat.brio.brio3.data.local.catalog.State

data class BrioCard(
    val cardNumber: String,
    val name: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val gender: String,
    val birthDate: Date?,
    val state: State,
    val phoneNumber: String,
    val initialAmount: Double = 0.0
): Serializable
