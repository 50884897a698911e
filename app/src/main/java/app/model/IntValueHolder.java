/*
 * Mutable Holder carrying a single int that starts at zero and changes only through setValue.
 */
package app.model;

import app.holder.Holder;

public class IntValueHolder implements Holder {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int i) {
        this.value = i;
    }
}
