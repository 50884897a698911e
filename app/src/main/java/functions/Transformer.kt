/*
 * Names a two-argument function type that takes P1 and P2 and returns R.
 */
package functions

typealias Transformer<P1, P2, R> = (P1, P2) -> R
