package com.callalin.info;

/** One day of the daily sign-in strip: its date (AppUtils.datePattern) and 1 when signed, else 0. */
public class SignInfo {
    private String date;
    private int signed;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSigned() {
        return signed;
    }

    /**
     * Any int is stored as given; the class doc defines 1 as signed and 0 as not.
     */
    public void setSigned(int signed) {
        this.signed = signed;
    }
}
