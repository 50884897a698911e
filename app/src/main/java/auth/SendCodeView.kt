/*
 * Receives the presenter's results: a code was sent, a code was checked, or an error message.
 */
package auth

interface SendCodeView {
    fun onCodeSent()
    fun onCodeChecked()
    fun showError(msg: String)
}
