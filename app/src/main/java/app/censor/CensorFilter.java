package app.censor;

/**
 * The censoring the app applies to what users send: this one checks both images and words. The
 * server config picks it or one of its narrower kinds (AppConfig); CensorManager holds the choice.
 */
public class CensorFilter {
}
