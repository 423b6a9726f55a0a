/*
 * Sorts ServiceHomepage items in ascending order of their order value via compareValues; equal
 * orders compare as 0.
 */
package lat.brio.brio3.module.home

import java.util.Comparator

import kotlin.comparisons.compareValues

import lat.brio.brio3.data.local.service.ServiceHomepage

class ServiceHomepageOrderComparator : Comparator<ServiceHomepage> {
    override fun compare(s1: ServiceHomepage, s2: ServiceHomepage): Int = compareValues(s1.order, s2.order)
}
