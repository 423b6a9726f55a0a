/*
 * Error callback for the multimedia log stream that swallows the throwable silently.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

object MultimediaLogErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        // Nothing to do
    }
}
