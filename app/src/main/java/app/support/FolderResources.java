/*
 * Holds parallel resource tables for folder entries: icons, titles and subtitles, where index i in
 * each describes the same entry. It also lists folder backgrounds and a shared icon cache map. The
 * theme's primary color is resolved once and kept for later calls.
 */
package app.support;

import android.content.Context;
import android.content.res.TypedArray;

import com.sneakergif.whisper2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * FOLDER_ICONS -> icon resources array,FOLDER_TITLES:  titles array for file type folder
 */

public class FolderResources {
    public static final int FOLDER_ICONS[] = new int[]{
            R.drawable.ic_video_library_white_24dp,
            R.drawable.ic_image_white_24dp,
            R.drawable.ic_create_new_folder,
            R.drawable.ic_lock_white
    };

    public static final int FOLDER_TITLES[] = new int[]{
            R.string.add_video,
            R.string.add_photo,
            R.string.add_folder,
            R.string.add_lock};

    public static final int FOLDER_SUB_TITLES[] = new int[]{
            R.string.add_video_sub,
            R.string.add_photo_sub,
            R.string.add_folder_sub,
            R.string.add_lock_sub};

    private static int primaryColor = 0;

    public static final Map<String, Integer> iconCache = new HashMap<>();

    /**
     * getPrimaryColor reads only index 0 of this array, since every entry is the same attribute.
     */
    public static final int[] FOLDER_COLOR_ATTRS = new int[]{
            R.attr.colorPrimary,
            R.attr.colorPrimary,
            R.attr.colorPrimary,
            R.attr.colorPrimary,
            R.attr.colorPrimary
    };

    public static final int[] FOLDER_BACKGROUNDS = new int[]{
            R.drawable.ic_dir_bg_blue,
            R.drawable.ic_dir_bg_green,
            R.drawable.ic_dir_bg_orange,
            R.drawable.ic_dir_bg_purple,
    };
    /**
     * Get color primary
     */
    public static int getPrimaryColor(Context context) {
        // A value of 0 means not loaded yet, so a theme whose primary color resolves to 0 is
        // looked up again on every call.
        if (primaryColor == 0) {
            TypedArray ta = context.obtainStyledAttributes(FOLDER_COLOR_ATTRS);
            primaryColor = ta.getColor(0, 0);
            ta.recycle();
        }
        return primaryColor;
    }



}
