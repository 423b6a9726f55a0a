/*
 * Standalone entry point that prints a fixed greeting without a trailing newline.
 */
package lat.brio.brio3.data.local

fun main(args: Array<String>) {
    print("Hello World")
}
