package app.censor;

/** Checks images only. */
public class ImageCensorFilter extends CensorFilter {
}
