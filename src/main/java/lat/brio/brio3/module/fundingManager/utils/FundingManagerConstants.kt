/*
 * Shared constants for funding: date format patterns, the UTC zone name, request parameter keys
 * with default values, two integer mode flags and two country codes.
 */
package lat.brio.brio3.module.fundingManager.utils

const val DD_MMM_YYYY = "dd/MMM/yyyy"
const val DD_MMM_YY = "dd/MMM/yy"
const val DD_MMMM_YYYY = "dd/MMMM/yyyy"
const val DD_MM_YYYY = "dd/MM/yyyy"
const val YYYY_MM_DD = "yyyy-MM-dd"
const val YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss"
const val YYYY_MM_DD_T_HH_MM_SS_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS"
const val hh_mm = "HH:mm"

const val TIME_ZONE = "UTC"

const val  DATE_BEGIN = "dateBegin"
const val  DATE_END = "dateEnd"
const val  PAGE_NUMBER = "pageNumber"
const val  PAGE_SIZE = "pageSize"
const val  STORE_ID = "storeId"
const val  DEVICE_ID = "deviceId"
const val  HH_mm = "HH:mm a"
const val  INPUT = 1
const val EDIT = 2

/**
 * Kept as strings so they can be passed as request parameter values as they are.
 */
const val DATE_BEGIN_VALUE = "2020-06-30"
const val PAGE_NUMBER_VALUE = "1"
const val PAGE_SIZE_VALUE = "100"

const val ES  = "ES"
const val MX = "MX"
