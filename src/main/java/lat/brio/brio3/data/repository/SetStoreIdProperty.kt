/*
 * Writes the session's current store id as text into the map's cid entry.
 */
package lat.brio.brio3.data.repository

import lat.brio.brio3.App

class SetStoreIdProperty(private val properties: MutableMap<String, String>) : () -> Unit {

    override fun invoke() {
        properties["cid"] = App.instance.session.storeId.toString()
    }
}
