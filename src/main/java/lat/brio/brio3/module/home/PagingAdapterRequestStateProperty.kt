/*
 * Unbound property reference to pagingAdapterRequestState on ProductsUserDemoDataSource.
 */
package lat.brio.brio3.module.home

val pagingAdapterRequestStateProperty = ProductsUserDemoDataSource::pagingAdapterRequestState
