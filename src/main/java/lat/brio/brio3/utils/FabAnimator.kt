/*
 * Animates the parts of a floating action button menu. One call rotates the button. Two others
 * show or hide menu items by scaling, fading and sliding them by the keyline_1 dimension, and each
 * item's start delay is staggered by its position. Showing an item and later hiding it both leave
 * the view at its starting Y, so the two calls can alternate on the same view.
 */
package lat.brio.brio3.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import lat.brio.brio3.R

/**
 * Animation Fab Menu Interactions
 * **Interactions with element menu fab**
 */
object FabAnimator {

    /**
     * Turns the view to 0 degrees when isExpanded is true and to 135 when it is false. It returns
     * the argument unchanged, so the caller keeps track of the toggled state.
     */
    fun rotateFab(v: View, isExpanded: Boolean): Boolean {
        v.animate().setDuration(200)
                .rotation((if (isExpanded) 0 else 135).toFloat())
        return isExpanded
    }

    fun animateViewIn(view: View, position: Int) {
        val translationY =
                view.context.resources.getDimensionPixelSize(R.dimen.keyline_1).toFloat()
        // The item starts at quarter size and keyline_1 pixels below its place, so the animation
        // grows it and slides it back up to its original Y.
        ViewCompat.setScaleX(view, 0.25f)
        ViewCompat.setScaleY(view, 0.25f)
        ViewCompat.setY(view, ViewCompat.getY(view) + translationY)
        view.visibility = View.VISIBLE

        // The start delay is position times 64 ms, so position 3 waits 192 ms and items appear one
        // after another. The duration is the platform's short animation time.
        ViewCompat.animate(view)
                .setDuration(
                        view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .scaleX(1f)
                .scaleY(1f)
                .translationYBy(-translationY)
                .alpha(1f)
                .setStartDelay((position * 4 * 16).toLong())
                .setInterpolator(FastOutSlowInInterpolator())
                .setListener(
                        object : ViewPropertyAnimatorListenerAdapter() {
                            override fun onAnimationStart(view: View) {
                                super.onAnimationStart(view)
                            }

                            override fun onAnimationEnd(view: View) {
                                super.onAnimationEnd(view)
                            }

                        })
                .start()
    }

    /**
     * Reverses animateViewIn: the item shrinks to quarter size, fades to transparent and slides
     * keyline_1 pixels down, using the same staggered delay.
     */
    fun animateViewOut(view: View, position: Int) {
        val translationY =
                view.context.resources.getDimensionPixelSize(R.dimen.keyline_1).toFloat()

        ViewCompat.animate(view)
                .setDuration(
                        view.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .scaleX(0.25f)
                .scaleY(0.25f)
                .translationYBy(translationY)
                .alpha(0f)
                .setStartDelay((position * 4 * 16).toLong())
                .setInterpolator(FastOutSlowInInterpolator())
                .setListener(
                        object : ViewPropertyAnimatorListenerAdapter() {
                            override fun onAnimationStart(view: View) {
                                super.onAnimationStart(view)
                            }

                            override fun onAnimationEnd(view: View) {
                                super.onAnimationEnd(view)
                                // Moves the view back up by the slide distance so the next
                                // animateViewIn starts from the original Y, then removes the view
                                // from layout.
                                ViewCompat.setY(view, ViewCompat.getY(view) - translationY)
                                view.visibility = View.GONE
                            }
                        })
                .start()
    }

}
