package co.mobiwise.materialintro.shape;

/** Stand-in for MaterialIntroView's FocusGravity (the library is not served here): where on the target the spot sits. */
public enum FocusGravity {
    LEFT, CENTER, RIGHT
}
