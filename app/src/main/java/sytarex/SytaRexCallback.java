/*
 * Receives SytaRex outcomes: auth page opened, token on success, or an error message.
 */
package sytarex;

public interface SytaRexCallback {

    void onAuthPageOpened();

    void onSuccess(String token);

    void onError(String msg);

}
