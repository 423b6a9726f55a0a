/*
 * Carries one card payment's amounts and result as a Serializable value; the secondary constructor
 * sets all six text fields to empty strings.
 */
package lat.brio.brio3.data.local.transaction

import java.io.Serializable

/**
 * Every property is a val, so recording a payment result means building a new instance through the
 * primary constructor.
 */
data class BillpocketPaymentDetails(val paidAmount: Double,
                                    val currentAmountPercentage: Double,
                                    val transactionId: String,
                                    val authorization: String,
                                    val creditCard: String,
                                    val bank: String,
                                    val cardType: String,
                                    val result: String) : Serializable {

    //Constructor sin resultado
    constructor(paidAmount: Double, currentAmountPercentage: Double) : this(paidAmount, currentAmountPercentage, "", "", "", "", "", "")
}
