/*
 * Reads a whole asset file of the app as text.
 */
package lat.brio.brio3.module.ext

import android.content.res.Resources

fun Resources.readJsonDataFromFile(file: String): String =
    this.assets.open(file).bufferedReader().use { it.readText() }
