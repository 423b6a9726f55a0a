/*
 * Declares two private argument-key constants, visible only within this file.
 */
package lat.brio.brio3.module.videotutoriales

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
