package lat.brio.brio3.data.local.exceptions

/**
 * Excepción para cuando hay un error de socket
 * */
class SocketTimeoutException (

): Throwable()
