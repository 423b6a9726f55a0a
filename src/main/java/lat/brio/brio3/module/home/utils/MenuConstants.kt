/*
 * Integer constants; the zero value and the image value are both 0.
 */
package lat.brio.brio3.module.home.utils

public const val ZERO_VALUE = 0
public const val VALUE_IMAGE = ZERO_VALUE
public const val VALUE_TEXT = 1
