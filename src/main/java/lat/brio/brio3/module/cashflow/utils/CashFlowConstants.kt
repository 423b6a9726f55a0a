package lat.brio.brio3.module.cashflow.utils

/**
 * [YYYY_MM_DD] Represent the pattern for a date
 */
const val YYYY_MM_DD = "yyyy-MM-dd"

/**
 * [DD_MMM_YYYY] Represent the pattern for a date with abbreviated month
 */
const val DD_MMM_YYYY = "dd/MMM/yyyy"

/**
 * [DD_MM_YYYY] Represent the pattern for a date with numeric month
 */
const val DD_MM_YYYY = "dd/MM/yyyy"

/**
 * [DD_MMM_YY] Represent the pattern for a date with abbreviated month and short year
 */
const val DD_MMM_YY = "dd/MMM/yy"

/**
 * [DD_MMMM] Represent the pattern for day and full month name
 */
const val DD_MMMM = "dd MMMM"

/**
 * [DD_MMMM_YYYY] Represent the pattern for a date with full month name
 */
const val DD_MMMM_YYYY = "dd/MMMM/yyyy"

/**
 * [YYYY_MM_DD_T_HH_MM_SS] Represent the pattern for date and time
 */
const val YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss"

/**
 * [YYYY_MM_DD_T_HH_MM_SS_SSS] Represent the pattern for date and time with milliseconds
 */
const val YYYY_MM_DD_T_HH_MM_SS_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS"

/**
 * [YYYY_MM_DD_T_HH_MM_SSS_Z] Represent the pattern for date and time with the zone offset
 */
const val YYYY_MM_DD_T_HH_MM_SSS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

/**
 * [HH_mm] Represent the pattern for a Time
 */
const val HH_mm = "hh:mm a"

/**
 * [hh_mm] Represent the pattern for a Time allowing the filling of the hours with a zero
 */
const val hh_mm = "HH:mm"

/**
 * [DD_MMM_YYYY_HH_MM] Represent the pattern of a date and time
 */
const val DD_MMM_YYYY_HH_MM = "$DD_MMM_YYYY $HH_mm"

/**
 * [TIME_ZONE] Represent the time zone of UTC
 */
const val TIME_ZONE = "UTC"

/**
 * [USER_TYPE] Represent the key for the userType
 */
const val USER_TYPE = "UserType"

/**
 * [INITIAL_DATE] Represent the key for the initial date
 */
const val INITIAL_DATE = "InitialDate"

/**
 * [FINAL_DATE] Represent the key for the final date
 */
const val FINAL_DATE = "FinalDate"

/**
 * [CONCEPT_TYPE] Represent the key for the concept type
 */
const val CONCEPT_TYPE = "ConceptType"

/**
 * [USER_ID] Represent the key for the userId
 */
const val USER_ID = "UserId"

/**
 * [CONCEPT_ID] Represent the key for the concept Id
 */
const val CONCEPT_ID = "InOutConceptId"

/**
 * [DEVICE_ID] Represent the key for the device id
 */
const val DEVICE_ID = "deviceId"

/**
 * [INPUT] Represent the concept type when the concept is INPUT
 */
const val INPUT = 1

/**
 * [OUTPUT] Represent the concept type when the concept is OUTPUT
 */
const val OUTPUT = 2

/**
 * [ES] language code
 */
const val ES = "ES"

/**
 * [MX] country code
 */
const val MX = "MX"
