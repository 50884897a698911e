package com.callalin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a post, as the backend lists it: where it is served and its kind; it travels to the
 * preview screen inside an intent.
 */
public class MediaInfo implements Parcelable {
    private String url;
    private int type;

    public MediaInfo(String url, int type) {
        this.url = url;
        this.type = type;
    }

    protected MediaInfo(Parcel in) {
        url = in.readString();
        type = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
