package lat.brio.brio3.module.ext

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/*
 * Fragment transactions that do not throw when the activity state is already saved: the commit
 * then happens only if allowStateLoss is true, otherwise the transaction is dropped.
 *
 * The container id is accepted under each of the names the screens use (containerViewId,
 * layoutContainer, fragmentContainer, containerId); each later name defaults to the one before
 * it, so whichever is given becomes the container.
 */

/**
 * Adds [fragment] under [tag] unless a fragment with that tag is already there.
 */
fun AppCompatActivity.addFragmentSafely(
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    @IdRes containerViewId: Int = 0,
    @IdRes layoutContainer: Int = containerViewId,
    @IdRes fragmentContainer: Int = layoutContainer
) {
    if (supportFragmentManager.findFragmentByTag(tag) != null) {
        return
    }
    supportFragmentManager.beginTransaction()
        .add(fragmentContainer, fragment, tag)
        .commitSafely(this, allowStateLoss)
}

/**
 * Like [addFragmentSafely], and the transaction goes on the back stack under [tag], so back
 * removes the fragment again.
 */
fun AppCompatActivity.addFragmentSafelyBackStack(
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    @IdRes containerViewId: Int
) {
    if (supportFragmentManager.findFragmentByTag(tag) != null) {
        return
    }
    supportFragmentManager.beginTransaction()
        .add(containerViewId, fragment, tag)
        .addToBackStack(tag)
        .commitSafely(this, allowStateLoss)
}

/**
 * Replaces whatever the container holds with [fragment], registered under [tag].
 */
fun AppCompatActivity.replaceFragmentSafely(
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    @IdRes containerViewId: Int = 0,
    @IdRes layoutContainer: Int = containerViewId,
    @IdRes fragmentContainer: Int = layoutContainer,
    @IdRes containerId: Int = fragmentContainer
) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, tag)
        .commitSafely(this, allowStateLoss)
}

private fun FragmentTransaction.commitSafely(activity: AppCompatActivity, allowStateLoss: Boolean) {
    if (!activity.supportFragmentManager.isStateSaved) {
        commit()
    } else if (allowStateLoss) {
        commitAllowingStateLoss()
    }
}
