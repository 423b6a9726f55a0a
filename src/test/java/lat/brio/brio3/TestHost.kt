package lat.brio.brio3

import com.squareup.picasso.Picasso

/**
 * App.onCreate sets Picasso's process-wide instance, which a process does once; under Robolectric
 * every test starts a new App in the same JVM, so a test that ran App forgets that instance after it.
 */
fun forgetPicassoSingleton() {
    Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
}
