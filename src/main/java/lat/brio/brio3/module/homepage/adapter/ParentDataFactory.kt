/*
 * Returns the category list it is given, unchanged and uncopied.
 */
package lat.brio.brio3.module.homepage.adapter

import lat.brio.brio3.data.local.video.VideoGroupCategoryModel

public object ParentDataFactory {

    fun getParents(listCategory: List<VideoGroupCategoryModel>): List<VideoGroupCategoryModel> {
        return listCategory
    }
}
