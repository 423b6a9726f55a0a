/*
 * Drives the onboarding tooltips on the home screen, with all state kept in the companion object
 * so any screen can post an anchor view to onboard_welcome_view or onboard_sales_view.
 * onSetupOwner must run first: it sets both step counters and the gravity, and registers observers
 * that turn each posted anchor into a tooltip built with the current step. Only one popup tooltip
 * is tracked, in tooltip. The click events dismiss it, and the welcome flow advances its step only
 * when that dismissal actually happened.
 */
package lat.brio.brio3.module.onboarding

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import lat.brio.brio3.R
import lat.brio.brio3.widget.onboarding.OnBoardClickEvent
import lat.brio.brio3.widget.onboarding.OnBoardingSalesView
import lat.brio.brio3.widget.onboarding.OnBoardingWelcomeView
import lat.brio.core.widget.tooltip.Tooltip

class OnBoarding : LifecycleObserver {
    companion object {
        /**
         * Step index handed to the welcome view. It is read when an anchor arrives, so a new value
         * only takes effect for the next posted view.
         */
        var onboard_welcome_step: MutableLiveData<Int> = MutableLiveData()
        val onboard_welcome_view = MutableLiveData<View>()

        var onboard_sales_step: MutableLiveData<Int> = MutableLiveData()
        val onboard_sales_view = MutableLiveData<View>()

        /**
         * Gravity and cancel flag for the next tooltip built. Both are read with !!, so
         * onSetupOwner and the show methods must set them before any tooltip is built.
         */
        val tolltip_gravity = MutableLiveData<Int>()
        val tolltip_cancelable = MutableLiveData<Boolean>()

        private var tooltip: Tooltip? = null

        //EVENTS
        val boardEventWelcome = object : OnBoardClickEvent {
            // The step advances only if a tooltip was showing and got dismissed. For example, with
            // step 0 showing, tapping next closes it and sets step to 1, which the next posted
            // anchor will use.
            override fun OnClickNext() {
                if (dissmissIfNeccesary()) {
                    onboard_welcome_step.value = onboard_welcome_step.value!! + 1
                }
            }
        }
        val boardEventSales = object : OnBoardClickEvent {
            // The sales step is never changed here; a tap only closes the current tooltip.
            override fun OnClickNext() {
                dissmissIfNeccesary()
            }
        }

        fun onSetupOwner(owner: LifecycleOwner) {
            onboard_welcome_step.value = 0
            onboard_sales_step.value = 0
            tolltip_gravity.value = Gravity.BOTTOM

            // One observer per owner: a second Home can start before the first one is destroyed.
            onboard_welcome_view.observe(owner, object : Observer<View> {
                override fun onChanged(it: View?) = showWelcomeTooltip(it!!, onboard_welcome_step.value!!)
            })
            onboard_sales_view.observe(owner, object : Observer<View> {
                override fun onChanged(it: View?) = showSalesTooltip(it!!, onboard_sales_step.value!!)
            })
        }

        fun dissmissIfNeccesary(): Boolean {
            if (tooltip != null && tooltip?.isShowing() == true) {
                // Gravity is reset so that a gravity chosen for one tooltip does not carry over to
                // the next.
                tolltip_gravity.value = Gravity.BOTTOM
                tooltip?.dismiss()
                return true
            }
            return false
        }

        fun showWelcomeTooltip(anchor: View, step: Int) {
            val view = OnBoardingWelcomeView(anchor.context, step, boardEventWelcome)
            tolltip_cancelable.value = false
            showTooltip(anchor, view)
        }

        fun showSalesTooltip(anchor: View, step: Int) {
            val view = OnBoardingSalesView(anchor.context, step, boardEventSales)
            tolltip_cancelable.value = true
            showTooltip(anchor, view)
        }

        /**
         * Embeds the tooltip as a plain view inside container instead of a popup. It is not stored
         * in tooltip, so dissmissIfNeccesary cannot close it, and its next click clears the whole
         * container. It uses whatever cancel flag an earlier show call left set.
         */
        fun showSalesTooltip(container: FrameLayout, anchor: View, step: Int) {

            val event = object : OnBoardClickEvent {
                override fun OnClickNext() {
                    container.removeAllViews()
                }
            }
            val view = OnBoardingSalesView(anchor.context, step, event)
            container.addView(
                Tooltip
                    .Builder(anchor)
                    .setCancelable(tolltip_cancelable.value!!)
                    .setCornerRadius(10F)
                    .setGravity(tolltip_gravity.value!!)
                    .setBackgroundColor(ContextCompat.getColor(anchor.context, R.color.tealish))
                    .setContentView(view)
                    .buildView()
            )
        }

        /**
         * Replaces the tracked tooltip reference without dismissing any tooltip it previously
         * held.
         */
        private fun showTooltip(anchor: View, view: View) {
            tooltip = Tooltip
                .Builder(anchor)
                .setCancelable(tolltip_cancelable.value!!)
                .setCornerRadius(10F)
                .setGravity(tolltip_gravity.value!!)
                .setBackgroundColor(ContextCompat.getColor(anchor.context, R.color.tealish))
                .setContentView(view)
                .build()
            tooltip!!.show()
        }


    }
}
