/*
 * Holds the library's version string as a shared constant.
 */
package mx.com.telvinix.pragaintegration.utilities;

import androidx.annotation.Keep;

public interface Constants {
    @Keep
    String libraryVersion = "1.2.0";
}
