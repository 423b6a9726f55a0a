/*
 * Keeps one shared KitTypeRequest, reachable through the companion instance.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest

class SingletonKitRequest() {

  var requestType: KitTypeRequest
    get() {
      // Creates an empty KitTypeRequest on first read, so the getter never returns null.
      if (kitTypeRequest == null)
        kitTypeRequest = KitTypeRequest()
      return kitTypeRequest!!
    }
    set(kitType) {
      kitTypeRequest = kitType
    }

  companion object {

    @get:JvmName("instance") val instance = SingletonKitRequest()

    fun getInstance() = instance
  }

  private var kitTypeRequest: KitTypeRequest? = null
}
