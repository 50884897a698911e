/*
 * Declares the two verification-code actions: requesting a code for an account and checking a
 * submitted code.
 */
package auth

interface SendCodeContract {
    fun sendCode(account: String)
    fun checkCode(account: String, code: String)
}
