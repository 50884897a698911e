/*
 * Mutable holder of two ints, first and second, on top of BaseIntHolder. Both start at zero and
 * change only through their setters.
 */
package app.model;

public class IntPairHolder extends BaseIntHolder {
    private int first;
    private int second;

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    public void setFirst(int i) {
        this.first = i;
    }

    public void setSecond(int i) {
        this.second = i;
    }
}
