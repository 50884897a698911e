package com.callalin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a post, as the backend lists it: where it is served; it travels to the
 * preview screen inside an intent.
 */
public class MediaInfo implements Parcelable {
    /**
     * The only field written to and read from the parcel; a new field must be added to both in the
     * same order.
     */
    private String url;

    /**
     * Protected and the only constructor, so outside the package and subclasses instances come
     * only from a Parcel.
     */
    protected MediaInfo(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this by its exact name, so it must stay public, static and named CREATOR.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
