/*
 * Adds one int value, with a getter and setter, to SwappableIntPairHolder's two ints.
 */
package app.model;

public class ExtendedIntHolder extends SwappableIntPairHolder {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int i) {
        this.value = i;
    }
}
