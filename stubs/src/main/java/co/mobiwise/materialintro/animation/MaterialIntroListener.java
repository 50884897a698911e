package co.mobiwise.materialintro.animation;

/** Stand-in for MaterialIntroView's listener (the library is not served here): told when the user dismisses an intro. */
public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
