/*
 * Stand-in for android.support.v4.util.LruCache of the support library (support-v4 is not served;
 * android-priority-jobqueue loads this class at run time): the framework's LruCache under the
 * support library's name.
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
