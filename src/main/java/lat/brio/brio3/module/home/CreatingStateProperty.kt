/*
 * Unbound property reference to creatingState, callable on any ProductsUserDemoDataSource
 * instance.
 */
package lat.brio.brio3.module.home

val creatingStateProperty = ProductsUserDemoDataSource::creatingState
