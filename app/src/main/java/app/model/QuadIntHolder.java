/*
 * Mutable holder of four independent ints on top of BaseIntHolder, each starting at zero. Each
 * getter and setter touches only its own field, with no checks on range or on order between the
 * four values.
 */
package app.model;

public class QuadIntHolder extends BaseIntHolder {
    private int first;
    private int second;
    private int third;
    private int fourth;

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    public int getThird() {
        return this.third;
    }

    public int getFourth() {
        return this.fourth;
    }

    public void setFirst(int i) {
        this.first = i;
    }

    public void setSecond(int i) {
        this.second = i;
    }

    public void setThird(int i) {
        this.third = i;
    }

    public void setFourth(int i) {
        this.fourth = i;
    }
}
