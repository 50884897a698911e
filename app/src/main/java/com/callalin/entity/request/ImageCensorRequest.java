package com.callalin.entity.request;

/**
 * The whole image travels Base64-encoded in the body, about 4/3 of its size: a 300 KB file sends
 * about 400 KB.
 */
public class ImageCensorRequest extends ApiRequest {
    private String image;

    /** The image file's bytes in Base64. */
    public void setImage(String image) {
        this.image = image;
    }
}
