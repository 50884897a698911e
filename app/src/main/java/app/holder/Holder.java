package app.holder;

/**
 * A value that an animator hands to its AnimatorHost.AnimationListener on every update.
 */
public interface Holder {
}
