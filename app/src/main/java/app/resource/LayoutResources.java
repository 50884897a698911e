/*
 * Holds fixed integer layout resource ids; one is assigned in a static initializer.
 */
package app.resource;

public final class LayoutResources {
    public static final int activity_endisable_service = 2131492912;
    public static final int hwpush_trans_activity;

    static {
        hwpush_trans_activity = 2131493087;
    }
}
