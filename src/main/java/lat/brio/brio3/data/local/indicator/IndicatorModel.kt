/*
 * Holds one indicator's transaction figures for a store: the concept, count, amount and
 * commission, plus the indicator's list of multimedia values.
 */
package lat.brio.brio3.data.local.indicator

/**
 * Only indicatorMultimediaValues has no default, so every construction must pass that list.
 */
data class IndicatorModel(
    val indicatorMultimediaStoreId: Int = 0,
    val storeId: Int = 0,
    val isComm: Boolean = false,
    val indicatorId: Int = 0,
    val indicator: String = "",
    val transactionConceptId: Int = 0,
    val transactionConcept: String = "",
    val transactionCount: Int = 0,
    val transactionAmount: Double = 0.0,
    val commission: Double = 0.0,
    val extractionDate: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",

    val indicatorMultimediaValues: List<IndicatorMultimediaValues>
)
