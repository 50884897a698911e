package app.model;

import app.holder.Holder;

/**
 * Base of the int holders that add their own fields.
 */
public class BaseIntHolder implements Holder {
}
