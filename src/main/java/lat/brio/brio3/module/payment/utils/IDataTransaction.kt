/*
 * Contract for classes that build a DataTransaction from their own stored inputs, with no
 * arguments.
 */
package lat.brio.brio3.module.payment.utils

import lat.brio.brio3.data.local.transaction.DataTransaction

interface IDataTransaction{
    fun createDataTransaction(): DataTransaction
}
