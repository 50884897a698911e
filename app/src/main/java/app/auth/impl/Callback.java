package app.auth.impl;

/**
 * The callback type that EmptyCallbackImpl implements; it declares no members.
 */
interface Callback {
}
