package app.censor;

/** A censor filter AppConfig picks from the server config (see CensorFilter). */
public class NoCensorFilter extends CensorFilter {
}
