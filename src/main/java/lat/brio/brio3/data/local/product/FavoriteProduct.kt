/*
 * Pairs a favorite flag with a visibility flag, both required at construction.
 */
package lat.brio.brio3.data.local.product

class FavoriteProduct {
    constructor(state: Boolean, isVisible: Boolean) {
        favorite = state
        visible = isVisible
    }

    var favorite: Boolean

    var visible: Boolean

}
