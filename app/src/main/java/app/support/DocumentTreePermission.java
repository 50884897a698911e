/*
 * Tracks access to storage document trees by matching tree names against allowedNames, a static
 * string that starts empty. isAllowedDocument checks one tree URI. scanPersistedPermissions walks
 * the URIs the app holds persisted permissions for and sets permissionGranted on a match.
 * isPathAllowed answers with a prefix test once ready is true. Errors are printed and sent to the
 * crash reporter rather than thrown.
 */
package app.support;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.callalin.application.SneakerApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * Sd卡目录访问权限
 */
public class DocumentTreePermission {

    private static String allowedNames = "";
    private static boolean permissionGranted = false;
    private static boolean ready = false;


    public static boolean isAllowedDocument(Context context,Uri uri){
        try{
            DocumentFile documentFile = DocumentFile.fromTreeUri(context,uri);
            String documentName = documentFile.getName();
            AppUtils.logDebug("DocumentId",documentName);
            // The match is a substring test, so any name contained in allowedNames passes, and a
            // tree named 0 is refused every time; a null name throws inside contains and ends as
            // false.
            return (!"0".equalsIgnoreCase(documentName))&&allowedNames.contains(documentName);


        }catch (Exception e){
            e.printStackTrace();

            CrashReport.postCatchedException(e);
        }
        return false;
    }

    public static void scanPersistedPermissions() {
        Context context =  SneakerApplication.getContext();
        try {
            // Check for persisted permissions
            List<UriPermission> persistedUriPermissions =
                    context.getContentResolver().getPersistedUriPermissions();

            if (persistedUriPermissions != null && persistedUriPermissions.size() > 0) {
                for (UriPermission persistedUriPermission : persistedUriPermissions) {
                    DocumentFile documentFile = DocumentFile.fromTreeUri(context, persistedUriPermission.getUri());
                    String documentName = documentFile.getName();
                    AppUtils.logDebug("DocumentId",documentName);
                    if("0".equalsIgnoreCase(documentName)) continue;
                    // With allowedNames empty nothing matches, so permissionGranted stays false.
                    if (!TextUtils.isEmpty(allowedNames) && allowedNames.contains(documentName)) {
                        permissionGranted = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    public static boolean isPathAllowed(String path) {
        if(ready){
            // No prefix check runs until ready is set; before that every path is refused.
            return path.startsWith(allowedNames);
        }else {
            return false;
        }
    }
}
