/*
 * Declares two lock modes, MULTI and SINGLE, with no behaviour attached.
 */
package app.lock.mode

enum class LockMode {
    MULTI, SINGLE
}
