/*
 * Adds a word string to the common fields; generateSign does not cover it.
 */
package com.callalin.entity.request;

public class WordCensorRequest extends ApiRequest {
    private String word;

    public void setWord(String word) {
        this.word = word;
    }
}
