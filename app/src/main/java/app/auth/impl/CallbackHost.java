package app.auth.impl;

/**
 * What a Callback is created for; EmptyCallbackImpl takes and ignores it.
 */
interface CallbackHost {
}
