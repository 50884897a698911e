/*
 * Implements Callback with no behavior; its constructor ignores the host it is given.
 */
package app.auth.impl;

final class EmptyCallbackImpl implements Callback {
    EmptyCallbackImpl(CallbackHost host) {
    }
}
