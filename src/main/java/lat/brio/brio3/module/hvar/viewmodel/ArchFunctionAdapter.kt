package lat.brio.brio3.module.hvar.viewmodel

import androidx.arch.core.util.Function

/**
 * Adapter to convert a kotlin function
 * to the functional interface from Android arch core.
 */
internal class ArchFunctionAdapter(
    private val function: (Any?) -> Any?
) : Function<Any?, Any?> {

    /**
     * Hands the input straight to the wrapped function; a null input is passed through as is.
     */
    override fun apply(input: Any?): Any? {
        return function.invoke(input)
    }
}
