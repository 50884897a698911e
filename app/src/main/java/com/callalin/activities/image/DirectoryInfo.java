package com.callalin.activities.image;

/**
 * One media store folder (bucket): its id and name, how many items it holds and the path of its
 * newest item.
 */
public class DirectoryInfo {
    /**
     * Media store bucket id, also used as the adapter's item id.
     */
    public int id;
    public String name;
    public int count;
    /**
     * Path of the newest item, loaded as the folder's cover.
     */
    public String path;
}
