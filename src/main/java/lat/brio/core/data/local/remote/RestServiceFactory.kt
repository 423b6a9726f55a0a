package lat.brio.core.data.local.remote

import retrofit2.Retrofit

/**
 * Makes the Retrofit API clients of a RestService.
 */
object RestServiceFactory {

    /**
     * Builds a Retrofit for the base URL at endpointPosition (an index into the endpoints given to
     * RestService.Builder.addEndpoints) with the service's client and factories, and returns its
     * implementation of api. A position outside the list throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun <T> create(restService: RestService, api: Class<T>, endpointPosition: Int = 0): T {
        val builder = Retrofit.Builder()
            .baseUrl(restService.endpoints[endpointPosition])
            .client(restService.client)
        restService.converterFactories.forEach { builder.addConverterFactory(it) }
        restService.callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        return builder.build().create(api)
    }
}
