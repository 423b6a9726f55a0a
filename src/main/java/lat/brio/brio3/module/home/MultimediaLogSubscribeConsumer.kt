/*
 * Consumer for media log emissions that ignores every received model, null included.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.media.MediaLogModel

object MultimediaLogSubscribeConsumer : Consumer<MediaLogModel> {
    override fun accept(m: MediaLogModel?) {
        // Nothing to do
    }
}
