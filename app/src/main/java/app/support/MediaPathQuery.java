/*
 * Lists file paths of images or videos from the media store, newest first by date taken,
 * optionally limited to one bucket. Both methods run the same steps on different tables: query,
 * read the DATA column of each row, keep the path only if the file exists, and close the cursor.
 * One shared instance is exposed through getInstance.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPathQuery {

    private static MediaPathQuery instance = new MediaPathQuery();

    public static MediaPathQuery getInstance() {
        return instance;
    }

    public List<String> listImagePaths(Context context, String bucketId) {
        List<String> list = new ArrayList<>();
        String imagePath;
        Cursor cursor = null;
        // An empty or null bucketId means no filter; otherwise the id is bound as a selection
        // argument rather than pasted into the query.
        if(TextUtils.isEmpty(bucketId)) {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , null, null, null, "datetaken DESC");
        }else{
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , null, "bucket_id = ? ", new String[]{bucketId}, "datetaken DESC");
        }

        if(cursor!=null&&cursor.getCount()>0){
            while(cursor.moveToNext()){
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows whose file no longer exists are dropped, so the list can be shorter than
                // the cursor.
                if(AppUtils.fileExists(new File(imagePath)))
                    list.add(imagePath);
            }
        }
        // A null cursor yields an empty list.
        if (cursor != null) cursor.close();
        return list;
    }


    public List<String> listVideoPaths(Context context, String bucketId) {
        List<String> list = new ArrayList<>();
        String videoPath;
        Cursor cursor = null;
        if(TextUtils.isEmpty(bucketId)) {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    , null, null, null, "datetaken DESC");
        }else{
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    , null, "bucket_id = ? ", new String[]{bucketId}, "datetaken DESC");
        }

        if(cursor!=null&&cursor.getCount()>0){
            while(cursor.moveToNext()){
                videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                if(AppUtils.fileExists(new File(videoPath)))
                    list.add(videoPath);
            }
        }
        if (cursor != null) cursor.close();
        return list;
    }
}
