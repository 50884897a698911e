/*
 * Names a one-argument function type, used for the observers' success and failure handlers.
 */
package functions

typealias Callback<P1, R> = (P1) -> R
