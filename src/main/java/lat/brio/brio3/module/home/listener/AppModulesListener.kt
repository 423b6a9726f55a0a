/*
 * Declares the callback that receives the ServiceHomepage the user selected.
 */
package lat.brio.brio3.module.home.listener

import lat.brio.brio3.data.local.service.ServiceHomepage

public interface AppModulesListener {
    fun optionSelected(serviceHomepage: ServiceHomepage)
}
