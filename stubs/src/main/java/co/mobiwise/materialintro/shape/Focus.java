package co.mobiwise.materialintro.shape;

/** Stand-in for MaterialIntroView's Focus (the library is not served here): how much of the target the spot shows. */
public enum Focus {
    ALL, MINIMUM, NORMAL
}
