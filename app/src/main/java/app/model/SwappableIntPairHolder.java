/*
 * Mutable Holder of two independent ints, first and second, both starting at zero. The setters
 * assign directly with no validation.
 */
package app.model;

import app.holder.Holder;

public class SwappableIntPairHolder implements Holder {
    private int first;
    private int second;

    public int getSecond() {
        return this.second;
    }

    public int getFirst() {
        return this.first;
    }

    public void setSecond(int i) {
        this.second = i;
    }

    public void setFirst(int i) {
        this.first = i;
    }
}
