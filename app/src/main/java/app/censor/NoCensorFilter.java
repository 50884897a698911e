package app.censor;

/** Checks nothing. */
public class NoCensorFilter extends CensorFilter {
}
