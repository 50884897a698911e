package app.censor;

/**
 * The censor filter in force, picked by AppConfig from the server config: this one censors images and
 * words, its subclasses one of them or none.
 */
public class CensorFilter {
}
