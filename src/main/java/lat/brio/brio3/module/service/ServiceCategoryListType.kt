/*
 * Gson TypeToken subclass that keeps the List<ServiceCategory> element type despite erasure.
 */
package lat.brio.brio3.module.service

import com.google.gson.reflect.TypeToken
import lat.brio.brio3.data.local.service.ServiceCategory

class ServiceCategoryListType : TypeToken<List<ServiceCategory>>()
