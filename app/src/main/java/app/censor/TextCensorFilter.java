package app.censor;

/** Checks words only. */
public class TextCensorFilter extends CensorFilter {
}
