/*
 * Mutable Holder of three independent ints, first, second and third, each starting at zero. Each
 * accessor pair reads or writes only its own field, with no validation.
 */
package app.model;

import app.holder.Holder;

public class TripleIntHolder implements Holder {
    private int first;
    private int second;
    private int third;

    public int getSecond() {
        return this.second;
    }

    public int getThird() {
        return this.third;
    }

    public int getFirst() {
        return this.first;
    }

    public void setSecond(int i) {
        this.second = i;
    }

    public void setThird(int i) {
        this.third = i;
    }

    public void setFirst(int i) {
        this.first = i;
    }
}
