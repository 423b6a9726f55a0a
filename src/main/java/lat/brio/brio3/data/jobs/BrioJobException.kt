/*
 * Exception carrying a status code and an inner exception, not as cause.
 */
package lat.brio.brio3.data.jobs

class BrioJobException(val statusCode: Int, val responseException: Exception) :
    Exception()
