/*
 * Static helpers for an Android app: request signing, dialogs and toasts, status-bar and window
 * setup, time and money formatting, startup initialisation, device checks and component toggling.
 * Outgoing API calls flow through signRequest, which stamps app, device, locale and session fields
 * onto an ApiRequest and only then calls its generateSign. buildSignature signs a JSON object by
 * sorting its keys, joining them with buildQueryString and hashing with hashSha. Startup runs
 * through initAppIfNeeded or initAppDirectories, which set up MMKV first and start the background
 * services only once the WidgetHelper flag is on. Many helpers fall back to the application
 * context from SneakerApplication when none is passed in, and the static locale lists are shared
 * by every caller.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.ApiClient;

import app.error.AppException;
import app.error.ReportedException;
import app.lock.fingerprint.PopupDialog;
import app.lock.fingerprint.RootWarningDialog;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import codec.TextCodec;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.callalin.activities.web.WebViewActivity;
import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.response.UserInfo;
import com.callalin.lock.app.AppLockManager;
import com.callalin.util.emoji.EmojiManager;
import com.callalin.util.emoji.EmojiUtils;
import com.callalin.widget.CustomIntroView;
import com.callalin.widget.LongClickIntroView;
import com.callalin.widget.WidgetHelper;
import com.sneakergif.whisper2.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import jp.wasabeef.blurry.Blurry;

import crash.CrashConfig;

import feedback.CustomerServiceUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lf.c;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    private static String baseDir;

    private static String imageDir = baseDir + "/Image";

    /**
     * Computed once, when the class is first loaded, from the external storage root at that
     * moment.
     */
    private static String secretGalleryDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SecretGallery";

    public static String defaultText = "";

    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public static String datePattern = "yyyy-MM-dd";

    /**
     * getLocaleList returns this list object itself, so any caller that changes it changes it for
     * every later caller.
     */
    private static final List<String> primaryLocaleList = new ArrayList<String>();

    private static final List<String> secondaryLocaleList = new ArrayList<String>();

    public static Uri getFileUri(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.sneakergif.whisper2.fileprovider", new File(path));
        }
        return Uri.fromFile(new File(path));
    }

    // Immersive sticky mode: hides the navigation bar while laying out behind the system bars.
    public static void hideSystemUi(@NonNull Activity activity) {
        // SYSTEM_UI_FLAG_FULLSCREEN is not among these flags, so the status bar stays visible and
        // only the navigation bar hides. The layout flags still let content draw behind both bars.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * applyDimension multiplies by the display density and the cast drops the fraction, so on a
     * 1.5 density screen 3 dp gives 4.5 and becomes 4 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads the whole file into memory at once. A missing or unreadable file surfaces as an
     * exception to the caller.
     */
    public static byte[] readFileBytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Null counts as not alive. If the lifecycle query itself throws, the activity is treated as
     * alive, so callers go ahead rather than silently skipping UI work.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity != null) {
            try {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Writes JPEG at quality 70, so any alpha channel is lost. IO errors are only printed and the
     * caller gets no failure signal.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        try (FileOutputStream stream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The application context is passed so the scanner connection does not keep an activity alive.
     * Results are only logged through logScanResult, and scanner failures are reported to the
     * crash reporter instead of thrown.
     */
    public static void scanFiles(Context context, String[] paths) {
        if (context == null) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null,
                    (path, uri) -> logScanResult(path, uri));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Takes the text before the first dash as the birth year and subtracts it from the current
     * calendar year, ignoring month and day. With a current year Y and a birthday starting "Y-30-"
     * it returns 30. Null or non-numeric input returns 25.
     */
    public static int getAgeFromBirthday(String birthday) {
        int birthYear;
        int currentYear;
        try {
            birthYear = Integer.parseInt(birthday.split("-")[0]);
            currentYear = Calendar.getInstance().get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
            return 25;
        }
        return currentYear - birthYear;
    }

    /**
     * The TreeMap sorts keys, so the same fields give the same signature whatever order the JSON
     * holds them in. For example {"b":2,"a":"x"} becomes "a=x&b=2" before hashing. Values go
     * through String.valueOf, so nested objects contribute their JSON text. A null or empty object
     * yields an empty string, which hashSha maps to "".
     */
    public static String buildSignature(JSONObject object) {
        Map<String, String> map = new TreeMap<>();
        try {
            if (object != null) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = object.get(key);
                    if (value != null) {
                        map.put(key, String.valueOf(value));
                    }
                }
            }
            return hashSha(buildQueryString(map));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins a fixed app identifier with the OS release and device model, separated by underscores.
     */
    public static String getClientInfo() {
        return "Android_10003_1.8.1(001)_" + Build.VERSION.RELEASE + "_" + Build.MODEL;
    }

    public static List<String> getLocaleList() {
        if (isPrimaryLocale()) {
            return primaryLocaleList;
        }
        return secondaryLocaleList;
    }

    /**
     * Copies at most the first 64 bytes into a separate buffer, so the caller's buffer is left
     * unread. Up to 16 code points are then checked. Any control character other than whitespace
     * marks the data as binary. A multi-byte UTF-8 sequence cut off at the 64-byte limit throws
     * EOFException, which also returns false. An empty buffer counts as plain text.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Shown only when called on the main thread with non-empty text. Calls from other threads are
     * dropped without any error.
     */
    public static void showSnackbar(Context context, View view, String text) {
        if (context != null && !TextUtils.isEmpty(text) && Looper.myLooper() == context.getMainLooper()) {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Putting the lexicographically larger uid first means both participants build the same id.
     * For uids "b" and "a", either side gets "b_a". The comparison is on strings, so "9" sorts
     * after "10". An empty string is returned if either uid is missing.
     */
    public static String buildChatChannelId(String otherUid) {
        String myUid = UserSession.getUid(SneakerApplication.getContext());
        if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(otherUid)) {
            return myUid.compareTo(otherUid) > 0 ? myUid + "_" + otherUid : otherUid + "_" + myUid;
        }
        return "";
    }

    /**
     * Turning the drawing cache off and then on discards any stale cache before it is rebuilt.
     * createBitmap copies it, so the result outlives the cache. A view that has not been laid out
     * gives a null cache, and the resulting exception, like an OutOfMemoryError, returns null.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        try {
            return Bitmap.createBitmap(view.getDrawingCache());
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    /**
     * SimpleDateFormat uses the default locale here. Unparseable text falls back to the current
     * time. An empty time or pattern returns 1, not 0, so callers can tell the two fallbacks
     * apart.
     */
    public static long parseTime(String time, String pattern) {
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(pattern)) {
            long result = System.currentTimeMillis();
            DateFormat format = new SimpleDateFormat(pattern);
            try {
                result = format.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
        return 1L;
    }

    /**
     * When enabled, each frame callback restarts the watchdog and then re-posts itself, so the
     * watchdog measures the gap between successive frames on the main thread.
     */
    public static void startFrameMonitor() {
        if (!isDebugBuild()) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (MainThreadWatchdog.getInstance().isRunning()) {
                    MainThreadWatchdog.getInstance().stop();
                }
                MainThreadWatchdog.getInstance().start();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * Reads a string entry from the application's manifest meta-data. An empty string is returned
     * only when the package lookup fails.
     */
    public static String getChannelName(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The left channel is muted and the right plays at 5 % volume. The descriptor can be closed
     * right after setDataSource because the player holds its own copy. The player is released when
     * playback completes or when setup throws, so every path frees it.
     */
    public static void playRawSound(Context context, int resId) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(resId);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            descriptor.close();
            player.setVolume(0.0F, 0.05F);
            player.prepare();
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    /**
     * Taking the persistable grant lets access to the document survive reboots. The rescan happens
     * afterwards so DocumentTreePermission's record includes the new grant.
     */
    public static void persistUriPermission(Context context, Uri uri) {
        context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DocumentTreePermission.scanPersistedPermissions();
    }

    public static boolean isAllowedDocument(Context context, Uri uri) {
        return DocumentTreePermission.isAllowedDocument(context, uri);
    }

    public static boolean isGifUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        } else {
            if (!imgUrl.startsWith("http")) {
                if (imgUrl.toLowerCase().endsWith("gif")) {
                    return true;
                }
            } else {
                String url = imgUrl.split("\\?")[0];
                if (url.toLowerCase().endsWith("gif")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Anything that is not an ApiRequest is returned untouched. The nonce is the current time in
     * ms. The passed context is used only for the login check, and every other value comes from
     * the application context. Session key and uid are set only for a logged-in user.
     */
    public static <T> T signRequest(Context c, T request) {
        Context context = SneakerApplication.getContext();
        if (request instanceof ApiRequest) {
            ApiRequest apiRequest = (ApiRequest) request;
            apiRequest.setAppType(10003);
            apiRequest.setAppVersion(181001);
            apiRequest.setNonce(currentTimeMillis());
            apiRequest.setLocale(getLocaleString());
            apiRequest.setAppPackageName(context.getPackageName());
            apiRequest.setDeviceId(DeviceIdProvider.INSTANCE.getDeviceId());

            if (UserSession.isLoggedIn(c)) {
                UserInfo userInfo = UserSession.getCurrentUser(context);
                apiRequest.setSessionKey(userInfo.getSessionKey());
                apiRequest.setUid(userInfo.getUid());
            }
            // Runs after every field above has been set, so the signature covers them. Reordering
            // these steps would sign stale values.
            apiRequest.generateSign();
            return request;
        } else {
            return request;
        }
    }

    /**
     * Uses the application context for the login check, so it can be called where no activity is
     * at hand.
     */
    public static <T> T signRequestDefault(T request) {
        return signRequest(SneakerApplication.getContext(), request);
    }

    public static ApiRequest signApiRequest(Context c, ApiRequest request) {
        return signRequest(c, request);
    }

    public static Bitmap decodeResourceBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities with CATEGORY_DEFAULT, which are the ones
     * startActivity can reach with an implicit intent.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Passing 0 as the cancel button makes showIconDialog skip the negative button entirely.
     */
    public static void showIconDialogNoSecond(Activity activity, @StringRes int message, @StringRes int positiveButton, @DrawableRes int icon, MaterialDialog.SingleButtonCallback onPositive) {
        showIconDialog(activity, message, positiveButton, 0, icon, onPositive, null);
    }

    /**
     * A button whose string id is 0 is left out. Inflation or show failures, such as a finished
     * activity, are reported to the crash reporter instead of thrown.
     */
    public static void showIconDialog(Activity activity, @StringRes int message, @StringRes int positiveButton, @StringRes int cancelButton, @DrawableRes int icon, MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative) {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

           View view = View.inflate(activity, R.layout.dialog_text_with_icon, null);

            TextView tv_msg = view.findViewById(R.id.tv_content);

            tv_msg.setText(message);

            ImageView img = view.findViewById(R.id.iv_icon);
            img.setImageResource(icon);

            builder.customView(view, false);

            // The callback is attached only together with its button, so a missing button never
            // leaves a stray handler.
            if (positiveButton != 0) {
                builder.positiveText(positiveButton).onPositive(onPositive);
            }

            if (cancelButton != 0) {
                builder.negativeText(cancelButton).onNegative(onNegative);
            }

            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Title and message are string resource ids. The single button is fixed to the get_it string.
     */
    public static void showSingleButtonDialog(Activity activity, @StringRes int title, @StringRes int message, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(message).positiveText(R.string.get_it).onPositive(onPositive);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    public static void showCancelConfirmDialog(Activity activity, @StringRes int title, @StringRes int message, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(message).negativeText(R.string.cancel).positiveText(R.string.confirm).onPositive(onPositive);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Unlike most dialog helpers here, this one catches any Throwable from building or showing and
     * reports it, so a dead activity does not crash the caller.
     */
    public static void showConfirmDialog(Activity activity, CharSequence title, CharSequence content, boolean cancelable,
                                         MaterialDialog.SingleButtonCallback onPositive) {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(title).content(content).positiveText(R.string.get_it).onPositive(onPositive).cancelable(cancelable);
            builder.contentColor(activity.getResources().getColor(R.color.black));
            builder.build().show();
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public static void showDialogDefault(Activity activity, CharSequence title, CharSequence content,
                                         MaterialDialog.SingleButtonCallback onPositive) {
        showConfirmDialog(activity, title, content, true, onPositive);
    }

    /**
     * The left label becomes the positive button and the right label the negative one. The dialog
     * is not cancelable, so the user has to pick one of the two.
     */
    public static void showDialogWithButtons(Activity activity, String title, String content, String left,
                                             String right, MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(content).negativeText(right).positiveText(left).onPositive(onPositive).cancelable(false)
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                .onNegative(onNegative);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    public static void showTitledMessageDialog(Activity activity, @StringRes int title, String content,
                                               MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(content).negativeText(R.string.cancel).positiveText(R.string.confirm).onPositive(onPositive);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * As in showDialogWithButtons, left maps to positive and right to negative, with back and
     * outside taps disabled.
     */
    public static void showTitledDialog(Activity activity, @StringRes int title, String content,
                                        @StringRes int left, @StringRes int right, MaterialDialog.SingleButtonCallback onPositive,
                                        MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(content).positiveText(left).negativeText(right).onPositive(onPositive)
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                .onNegative(onNegative)
                .cancelable(false);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Like showMessageDialog's int-title sibling, but it takes the title as text and has no
     * negative callback, so cancel only closes the dialog.
     */
    public static void showMessageDialog(Activity activity, String title, String content, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(onPositive);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Only this variant of the cancel/confirm dialog wires a negative callback.
     * requestPermissionWithRationale relies on that to finish the activity on cancel.
     */
    public static void showTwoButtonDialog(Activity activity, String title, String content, MaterialDialog.SingleButtonCallback onPositive,
                                           MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(content).negativeText(R.string.cancel).positiveText(R.string.confirm)
                .onPositive(onPositive)
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                .onNegative(onNegative);
        builder.contentColor(activity.getResources().getColor(R.color.black));
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Input may be empty and is limited to 60 characters. The callback goes through
     * notifyDialogInput, so a null onInput is tolerated.
     */
    public static void showInputDialog(Activity activity, String title, String hint, String content,
                                       MaterialDialog.InputCallback onInput) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.input(hint, content, true, (materialDialog, input) -> notifyDialogInput(onInput, materialDialog, input)).inputRange(0, 60)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .title(title)
                .positiveColor(activity.getResources().getColor(R.color.colorPrimary))
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent));
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private static void notifyDialogInput(MaterialDialog.InputCallback onInput, MaterialDialog materialDialog, CharSequence input) {
        if (onInput != null) {
            onInput.onInput(materialDialog, input);
        }
    }

    /**
     * Uses a 200 KB target for the compressed JPEG.
     */
    public static String encodeImageBase64(Uri imgUri) throws Exception {
        return encodeImageBase64Sized(imgUri, 200);
    }

    /**
     * The image is decoded at full resolution and only its JPEG quality is reduced, never its
     * pixel size. The stream is closed before compression starts.
     */
    public static String encodeImageBase64Sized(Uri imgUri, int sizeInKb) throws Exception {
        Context context = SneakerApplication.getContext();

        Bitmap bitmap;
        try (InputStream inputStream = context.getContentResolver().openInputStream(imgUri)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        }

        byte[] imageBytes = compressToSize(bitmap, sizeInKb);

        return Base64Util.encodeToString(imageBytes, 0, imageBytes.length);
    }

    /**
     * Starts at quality 100, then retries at 90, 80 and so on down to 0 while the size in whole KB
     * is at least the target. For example, 500 KB at 100, then 300 KB at 90, then 190 KB at 80
     * stops with a 200 KB target. After quality 0 the loop exits even if the result is still too
     * large.
     */
    public static byte[] compressToSize(Bitmap bitmap, int sizeInKb) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 90;

        while (baos.toByteArray().length / 1024 >= sizeInKb) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality = quality - 10;
            if (quality < 0) {
                break;
            }
        }
        return baos.toByteArray();
    }

    public static void logDebug(String TAG, String content) {
    }

    public static void logMessage(String content) {
    }

    /**
     * The launch intent is started before the process is killed, so the system brings the app back
     * up in a fresh process. All tracked activities are finished first.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        try {
            ActivityStack.finishAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds locale and appType query parameters through UrlParams. NEW_TASK lets this be called
     * with a non-activity context.
     */
    public static void openWebView(Context context, String url) {
        UrlParams params = new UrlParams(url);

        String urlWithParams = params.appendParam(url, "locale", getLocaleString());
        urlWithParams = params.appendParam(urlWithParams, "appType", "10003");

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", urlWithParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Disabled views are drawn at half opacity so the state is visible.
     */
    public static void setViewEnabledAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (enabled) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.5f);
        }
    }

    /**
     * Glide decodes the image at width by height. The alive check matters because the callback can
     * arrive after the activity has finished. Blurry then blurs the bitmap asynchronously into the
     * image view, and the last argument is passed to it as the overlay colour.
     */
    @SuppressLint("CheckResult")
    public static void loadImageInto(final Activity activity, String url, final ImageView imageView, int width,
                                     int height, final int defaultDrawableId) {
        if (activity == null) {
            return;
        }
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (!isActivityAlive(activity)) {
                            return;
                        }

                        Blurry.with(activity).async()
                                .color(defaultDrawableId)
                                .from(resource)
                                .into(imageView);
                    }
                });
    }

    /**
     * Same flow as loadImageInto, but the source is a resource id instead of a URL.
     */
    @SuppressLint("CheckResult")
    public static void loadResourceImageInto(final Activity activity, int resourceId, final ImageView imageView,
                                             int width, int height, final int defaultDrawableId) {
        if (activity == null) {
            return;
        }

        Glide.with(activity)
                .asBitmap()
                .load(resourceId)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (!isActivityAlive(activity)) {
                            return;
                        }

                        Blurry.with(activity).async()
                                .color(defaultDrawableId)
                                .from(resource)
                                .into(imageView);
                    }
                });
    }

    /**
     * Captures the main thread's stack, whatever thread this is called from, one frame per line.
     */
    public static void logStackTrace() {
        if (isDebugBuild()) {
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] traceElements = Looper.getMainLooper().getThread().getStackTrace();
            for (int i = 0, length = traceElements.length; i < length; i++) {
                sb.append(traceElements[i].toString() + "\n");
            }
            logDebug("StackTrace", sb.toString());
        }
    }

    /**
     * A null view returns early, since its window token is needed to dismiss the keyboard.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String encodeString(String content) {
        return TextCodec.encode(content);
    }

    /**
     * The multiplication is in int, so inputs above 2147483 seconds overflow and wrap.
     */
    public static int secondsToMillis(int seconds) {
        return seconds * 1000;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Any failure in resolving the path returns an empty string instead of throwing.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        try {
            return UriUtils.getPath(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs on the background thread started by initServices. CrashConfig is set up per process,
     * using the current process name.
     */
    private static void initCrashReporting(Application application) {
        CrashReport.initCrashReport(application, "", false);
        CrashConfig.init(ProcessUtils.getProcessName());

    }

    /**
     * replace plus addToBackStack means the back button undoes each push, including the very
     * first. commitAllowingStateLoss avoids an exception when called after the activity has saved
     * its state, but then the transaction may be lost on restore.
     */
    public static void pushFragment(int container, FragmentActivity activity, Fragment fragment, String tag) {
        if (activity == null) {
            logDebug("pushfragment", "activity is null");
            return;
        } else {
            logDebug("pushfragment", "push");
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out,
                R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        ft.replace(container, fragment, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static void pushMainFragment(FragmentActivity activity, Fragment fragment, String tag) {
        pushFragment(R.id.main_fragment, activity, fragment, tag);
    }

    /**
     * The view argument is ignored. It exists so this can serve as the click handler in
     * checkDeviceSecurity.
     */
    private static void exitApp(Activity activity, View view) {
        exitToHome(activity);
    }

    /**
     * pushFragment puts even the first fragment on the back stack, so a count of 1 means only the
     * initial screen remains. In that case the activity is finished rather than left empty.
     */
    public static void popOrFinish(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Called by handleSessionExpired's delayed runnable, using the application context because the
     * original activity may be gone.
     */
    private static void restartAppDelayed() {
        Context context = SneakerApplication.getContext();
        restartApp(context);
    }

    /**
     * Sends the user to the launcher without closing this app's activities.
     */
    public static void goToHome(Activity activity) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(i);
    }

    /**
     * Only an empty format returns early. Formatting always uses Locale.CHINA, so localised month
     * and day names do not follow the device language.
     */
    public static String formatTime(long timestamp, String format) {
        if (TextUtils.isEmpty(timestamp + "") || TextUtils.isEmpty(format)) {
            return "";
        }
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * AppException yields its own message and a String is returned as is. Anything else, including
     * null, becomes the generic network_not_good text.
     */
    public static String getErrorMessage(Object errorObj) {
        if (errorObj instanceof AppException) {
            return ((AppException) errorObj).getMsg();
        } else if (errorObj instanceof String) {
            return (String) errorObj;
        } else {
            return SneakerApplication.getContext().getString(R.string.network_not_good);
        }
    }

    /**
     * Opens this app's details page in system settings via a "package:" URI. NEW_TASK allows any
     * context.
     */
    public static void openAppSettings(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * The home screen is started first so the user lands on the launcher. Then all tracked
     * activities are finished and the process exits.
     */
    public static void exitToHome(Activity activity) {
        try {
            goToHome(activity);
            ActivityStack.finishAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibrates for 200 ms. On API 26 and later the amplitude is 128 on the platform's 1 to 255
     * scale.
     */
    public static void vibrateDevice(Context context) {

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, 128));
        } else {
            vibrator.vibrate(200);
        }
    }

    /**
     * The regex "\\\\" matches one literal backslash, so every backslash is removed.
     */
    private static String stripBackslashes(String content) {
        return content.replaceAll("\\\\", "");
    }

    /**
     * Builds key=value pairs joined by "&" in the map's iteration order, which is sorted when a
     * TreeMap is passed. Values are not URL-encoded. Empty values are skipped, but a null value
     * becomes "null" and is kept. For example {a:"1", b:"", c:"x\y"} gives "a=1&c=xy".
     */
    public static String buildQueryString(Map<String, String> params) {
        String queryString = "";

        if (params != null) {
            String and = "&";
            String equals = "=";

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = stripBackslashes(String.valueOf(entry.getValue()));
                if (value != null && !value.equalsIgnoreCase("")) {
                    queryString += key + equals + value + and;
                }
            }

            // Removes the trailing "&" added after the last pair. An empty result is left alone.
            if (queryString.length() > 1) {
                queryString = queryString.substring(0, queryString.length() - and.length());
            }
        }

        return queryString;
    }

    /**
     * These parameters are set as ApiClient's common parameters in initServices, after DeviceInfo
     * is available.
     */
    public static Map<String, String> buildDeviceInfoParams() {
        Map<String, String> map = new HashMap<String, String>();
        String deviceInfo = "Android-" + DeviceInfo.getBrand() + "-" + DeviceInfo.getModel() + "-" + DeviceInfo.getOsVersion() + "-" + DeviceInfo.getResolution();
        map.put("deviceInfo", deviceInfo);
        return map;
    }

    /**
     * The directory is created in initAppDirectories. This only builds the path.
     */
    public static String getSoundCacheDir(@NonNull Context context) {
        return context.getCacheDir() + File.separator + "sound_dir";
    }

    public static String getImageCacheDir(@NonNull Context context) {
        return context.getCacheDir() + File.separator + "img_dir";
    }

    public static void setStatusBarColor(Activity activity, int color) {
        applyStatusBar(activity, color, false);
    }

    /**
     * The translucent and no-limits flags are cleared first so a previous transparent setup does
     * not linger. For a solid bar, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
     * setStatusBarColor to take effect. In transparent mode the colour is ignored and content may
     * extend under the bars.
     */
    public static void applyStatusBar(Activity activity, int color, boolean isTransparent) {
        if (activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (!isTransparent) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }
    }

    /**
     * This replaces every system UI flag, so flags set by hideSystemUi are lost. The light flag
     * gives dark status bar icons on API 23 and later.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {

        View decor = activity.getWindow().getDecorView();

        if (isLightMode) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Adds the status bar height to the existing top margin each time it is called, so calling
     * twice doubles the offset. Views without margin layout params are left unchanged.
     */
    public static void addStatusBarTopMargin(View view) {
        if (view != null) {
            Context context = view.getContext();

            int statusBarHeight = getStatusBarHeight(context);

            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin
                        + statusBarHeight;
            }
            view.invalidate();
        }
    }

    /**
     * Adds to the current height, so this is meant for a fixed pixel height. WRAP_CONTENT is -2,
     * so with a 72 px status bar the view would become a fixed 70 px. Repeated calls add again
     * each time.
     */
    public static void addStatusBarHeight(View view) {
        if (view != null) {
            Context context = view.getContext();

            int statusBarHeight = getStatusBarHeight(context);

            view.getLayoutParams().height = view.getLayoutParams().height + statusBarHeight;
            view.requestLayout();
        }
    }

    /**
     * Grows the top padding by the status bar height, cumulatively on each call.
     */
    public static void addStatusBarPadding(View view) {
        if (view != null) {
            Context context = view.getContext();

            int statusBarHeight = getStatusBarHeight(context);

            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
            view.invalidate();
        }
    }

    /**
     * Looks up the platform's own status_bar_height dimension by name. If that resource is not
     * found the result is 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Needs a non-null response, a 2xx status and a non-null body. A successful reply without a
     * body, such as 204, counts as failure.
     */
    public static boolean isResponseSuccess(retrofit2.Response<?> response) {
        if (response == null) {
            return false;
        }


        if (!response.isSuccessful()) {
            return false;
        }

        if (response.body() == null) {
            return false;
        }

        return true;
    }

    /**
     * The calendar fields of now and of the message time pick the branch. Any exception during
     * formatting returns an empty string.
     */
    public static String formatMessageTime(Context context, long when) {
        try {
            String result = "";
            Calendar nowTime = Calendar.getInstance();
            Calendar srcTime = Calendar.getInstance();
            srcTime.setTimeInMillis(when);

            int nowDay = nowTime.get(Calendar.DAY_OF_MONTH);
            int nowDayInMonth = nowTime.get(Calendar.DAY_OF_MONTH);
            int srcDay = srcTime.get(Calendar.DAY_OF_MONTH);
            int srcDayInMonth = srcTime.get(Calendar.DAY_OF_MONTH);

            int nowMonth = nowTime.get(Calendar.MONTH);
            int srcMonth = srcTime.get(Calendar.MONTH);

            int nowYear = nowTime.get(Calendar.YEAR);
            int srcYear = srcTime.get(Calendar.YEAR);

            // Only messages from a different year get the full date-and-time pattern. A message
            // from exactly one calendar day earlier in the same month gets the yesterday string
            // prepended.
            if (srcYear != nowYear || srcMonth != nowMonth) {
                if (srcYear == nowYear) {
                    result = formatTime(when, "");
                } else {
                    result = formatTime(when, "yyyy-MM-dd HH:mm");
                }
            } else {
                if (nowDayInMonth == srcDayInMonth) {
                    result = formatTime(when, "");
                } else {
                    if (nowDay - srcDay == 1) {
                        result = context.getString(R.string.yearsterday) + formatTime(when, "");
                    } else {
                        if (nowDay - srcDay < 7) {
                            result = formatTime(when, "");
                        } else {
                            result = formatTime(when, "");
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Calendar carries the addition across month and year boundaries, so the 30th of a 31-day
     * month plus 3 days gives the 2nd of the next month. Negative values subtract.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Also treats the literal text "null" in any case as empty, which covers values built with
     * String.valueOf(null).
     */
    public static boolean isNullOrNullString(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        } else if ("null".equalsIgnoreCase(content)) {
            return true;
        }

        return false;
    }

    public static boolean matchesAccountPattern(String account) {
        if (account == null || account.equalsIgnoreCase("")) {
            return false;
        }

        Pattern pattern = Pattern.compile("");

        Matcher matcher = pattern.matcher(account);

        return matcher.matches();
    }

    public static boolean matchesInputPattern(String input) {
        if (input == null || input.equalsIgnoreCase("")) {
            return false;
        }

        Pattern pattern = Pattern.compile("");

        Matcher matcher = pattern.matcher(input);

        return matcher.matches();
    }

    /**
     * Wraps the send intent in a chooser so the user picks the target app each time.
     */
    public static void shareText(Activity context, String subject, String text) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent,
                context.getResources().getString(R.string.share_send_to)));
    }

    /**
     * Checking resolveActivity first avoids ActivityNotFoundException when nothing can open the
     * URL, and the caller learns of it from the false return.
     */
    public static boolean openUrlInBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives the default locale's toString form, such as "en_US", which is then sent in requests
     * and web URLs.
     */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    public static boolean isPrimaryLocale() {
        try {
            String currentLanguage = Locale.getDefault().toString();

            if (currentLanguage.contains("")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isPrimaryLocaleDirect() {
        String currentLanguage = Locale.getDefault().toString();

        if (currentLanguage.contains("")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTargetManufacturer() {
        return "".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Uses minutes under an hour, hours under a day, days under 30 days and the long_time_ago text
     * beyond that. The 30-day limit uses 1000L because 2,592,000,000 ms does not fit in an int.
     * Minute and day counts are passed as numbers but hours as text, so the string resources must
     * use matching format specifiers.
     */
    public static String formatElapsedTime(Context context, long when) {
        long nowTime = currentTimeMillis();
        String result = null;
        long diff = nowTime - when;
        if (diff < 1000 * 60 * 60) {
            long minute = diff / (1000 * 60);
            result = context.getString(R.string.minutes_ago, minute);
        } else if (diff < 1000 * 60 * 60 * 24) {
            long hour = diff / (1000 * 60 * 60);
            result = context.getString(R.string.hour_ago, String.valueOf(hour));
        } else if (diff < 1000L * 60 * 60 * 24 * 30) {
            long day = diff / (1000 * 60 * 60 * 24);
            result = context.getString(R.string.days_ago, day);
        } else {
            result = context.getString(R.string.long_time_ago);
        }

        return result;
    }

    /**
     * Under 3 minutes gives now, under 15 gives just_now, under an hour gives moment_ago and under
     * a day gives whole hours. For example, 5.5 hours shows "5". Everything older, even weeks,
     * gives a_day_ago.
     */
    public static String formatRelativeTime(Context context, long when) {
        Long diff = currentTimeMillis() - when;
        String result = "";
        if (diff < 3 * 60 * 1000) {
            result = context.getString(R.string.now);
        } else if (diff < 15 * 60 * 1000) {
            result = context.getString(R.string.just_now);
        } else if (diff < 60 * 60 * 1000) {
            result = context.getString(R.string.moment_ago);
        } else if (diff < 24 * 60 * 60 * 1000) {
            result = context.getString(R.string.hour_ago, String.valueOf(diff / (60 * 60 * 1000)));
        } else {
            result = context.getString(R.string.a_day_ago);
        }
        return result;
    }

    /**
     * Checks only the length, 4 or 6 characters, and not whether they are digits.
     */
    public static boolean isCodeLengthValid(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            return (code.length() == 4 || code.length() == 6);
        }
    }

    /**
     * Removes dashes and plus signs and trims the ends, then requires digits only. Inner spaces
     * fail, so "+1 555" becomes "1 555" and returns false. An empty string passes.
     */
    public static boolean isPhoneDigits(String number) {
        String simple;
        if (!TextUtils.isEmpty(number)) {
            simple = number.replace("-", "").replace("+", "").trim();
        } else {
            simple = number;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher match = pattern.matcher(simple);
        if (!match.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isPhoneNumber(String number) {
        String simple;
        if (!TextUtils.isEmpty(number)) {
            simple = number.replace("-", "").replace("+", "").trim();
        } else {
            simple = number;
        }
        Pattern pattern = Pattern.compile("");
        Matcher match = pattern.matcher(simple);
        return match.matches();
    }

    /**
     * Keeps the first 3 and last 4 characters and puts five asterisks between them, so
     * "12345678901" becomes "123*****8901" whatever its length.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (!matchesAccountPattern(phoneNumber) && !isPhoneNumber(phoneNumber)) {
            return phoneNumber;
        }

        int numberLength = phoneNumber.length();
        StringBuffer sb = new StringBuffer();
        String prefix = phoneNumber.substring(numberLength - 4, numberLength);
        return sb.append(phoneNumber.subSequence(0, 3)).append("*****").append(prefix).toString();
    }

    /**
     * Only an explicit enabled state counts here, so a component still in its manifest default
     * reads as off. isSplashEnabled treats the default state the other way.
     */
    public static boolean isFakeAppEnabled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(),
                AppUtils.getFakeAppPackage());
        int enableStatus = manager.getComponentEnabledSetting(componentName);
        return enableStatus == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Both enabled and default count as on, so the splash component is active unless something has
     * explicitly disabled it.
     */
    public static boolean isSplashEnabled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(),
                AppUtils.getSplashPackage());
        int enableStatus = manager.getComponentEnabledSetting(componentName);
        return enableStatus == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || enableStatus == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    /**
     * ComponentToggler gets the main class, the alias names and this app's package, and applies
     * the enabled states to them.
     */
    public static void toggleComponents(Activity activity, String className, List<String> aliases) {
        ComponentToggler.ComponentTogglerBuilder cb = new ComponentToggler.ComponentTogglerBuilder(activity);

        cb.setMainClassName(className).setAliases(aliases);
        cb.setPackageName("com.sneakergif.whisper2");

        ComponentToggler cp = cb.build();
        cp.applyComponentState();
    }

    /**
     * Returns 0 up to max - 1. A max of zero or less makes nextInt throw IllegalArgumentException.
     */
    public static int randomInt(int max) {
        Random r = new Random();
        return r.nextInt(max);
    }

    public static String randomLetters(int length) {
        String res = "";

        Random r = new Random();

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            String newChar = String.valueOf(res.charAt(r.nextInt(res.length())));
            builder.append(newChar);
            res = res.replaceAll(newChar, "");
        }
        return builder.toString().toUpperCase();
    }

    /**
     * Produces 32 hex characters, a random UUID without its dashes. Null is returned only if
     * generation throws.
     */
    public static String generateUuid() {
        String uuid = null;
        try {
            uuid = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuid)) {
                uuid = uuid.replace("-", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuid;
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Uses a custom centred layout for the toast. Calls made off the main thread are silently
     * ignored, like showSnackbar.
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == context.getMainLooper()) {
            Toast mToast = new Toast(context.getApplicationContext());
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_custom_toast, null);
            TextView tv = view.findViewById(R.id.tv_message);
            tv.setText(text);
            mToast.setView(view);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * Despite its name, this shows a Snackbar on the window's decor view, with text from
     * getErrorMessage.
     */
    public static void showErrorToast(Activity activity, Object errorObject) {
        showSnackbar(activity, activity.getWindow().getDecorView(), getErrorMessage(errorObject));
    }


    /**
     * A null context returns a fixed fallback string instead of a device value.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "aqwertyuiop";
        }

        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * If the path as given is not found, it is checked once more in its absolute form.
     */
    public static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        boolean isExists = file.exists();
        if (isExists) {
            return true;
        }

        boolean existsOnAbsolutePath = false;
        if (file.getAbsoluteFile() != null) {
            existsOnAbsolutePath = file.getAbsoluteFile().exists();
        }

        return existsOnAbsolutePath;
    }

    /**
     * The cache directory is created if missing, but the file itself is not. A fileName containing
     * "/" points into a subdirectory.
     */
    public static String getCacheFilePath(Context context, String fileName) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir.getAbsolutePath() + "/" + fileName;
    }

    public static void saveFraudHint(boolean isFraud) {
        SpUtils.putBoolean("hint_fraud", isFraud, SneakerApplication.getContext());
    }

    /**
     * Empty or null input gives "" instead of a hash, and so does a platform without the
     * algorithm. Callers cannot tell the two cases apart.
     */
    public static String hashSha(String content) {
        if (content == null || content.equalsIgnoreCase("")) {
            return "";
        }

        try {
            return Sha512Hasher.sha512(content);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] getCipherKeyBytes() {
        String key = ConfigManager.getInstance().getString("");
        if (TextUtils.isEmpty(key)) {
            String keyUUID = generateUuid();
            ConfigManager.getInstance().putString("", keyUUID);
            key = keyUUID;
        }

        byte[] keyBytes = null;
        try {
            key = Sha512Hasher.sha512(key).substring(0, 8);

            keyBytes = key.getBytes();
        } catch (Exception e) {
            e.printStackTrace();

            keyBytes = "".getBytes();
        }
        return keyBytes;
    }

    /**
     * If the connectivity query throws, the failure is reported and true is returned, so callers
     * still attempt the request.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) SneakerApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        return true;
    }

    /**
     * Failure counts as enabled, so callers do not prompt the user on a check that could not be
     * made.
     */
    public static boolean areNotificationsEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * On API 26 and later the package goes in EXTRA_APP_PACKAGE. Older releases get the same
     * action with "app_package" and "app_uid" extras instead.
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is the current time in ms and no file is created on disk. Two calls within the same
     * millisecond return the same path.
     */
    public static File createTempFile(Context context) {
        return new File(context.getCacheDir(), String.valueOf(System.currentTimeMillis()));
    }

    public static void startActivity(Activity activity, Class targetClass) {
        if (activity != null) {
            Intent intent = new Intent(activity, targetClass);
            activity.startActivity(intent);
        }
    }

    /**
     * After the file is scanned into the media store, the content URI from the scan is opened in a
     * video player.
     */
    public static void scanFile(final Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // A failed scan gives no uri, and there is nothing to play.
                        if (uri != null) openVideoPlayer(context, path, uri);
                    }
                });
    }

    /**
     * The read grant lets the external player open the content URI. If no app can handle video, a
     * toast is shown.
     */
    private static void openVideoPlayer(Context context, String path, Uri uri) {
        AppUtils.logDebug("Helper", "path =" + path + " uri =" + uri.getPath());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        if (AppUtils.canResolveIntent(context, intent)) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            AppUtils.showToastRes(context, R.string.no_other_player);
        }
    }

    private static void logScanResult(String path, Uri uri) {
        logDebug("SCAN_FILE", String.format("path %s uri  %s", path == null ? "" : path, uri != null ? uri.toString() : ""));
    }

    /**
     * Accepts either of two prefixes, matching the forms parseSneakerId can unpack.
     */
    public static boolean isSneakerScheme(String str) {
        if (!TextUtils.isEmpty(str) && (str.startsWith("sneaker_") || str.startsWith("@sneaker"))) {
            return true;
        }
        return false;

    }

    /**
     * Only line feeds and tabs are removed. Carriage returns stay.
     */
    public static String removeLineBreaks(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text.replace("\n", "").replace("\t", "");
        }
    }

    public static String parseSneakerId(String sneakerId) {
        try {
            if (TextUtils.isEmpty(sneakerId)) {
                return "";
            } else {
                if (sneakerId.startsWith("sneaker_")) {
                    String[] sequences = sneakerId.split("_");
                    return sequences[1];
                } else if (sneakerId.startsWith("@sneaker")) {
                    String uid = sneakerId.substring(1);

                    String[] sequences = uid.split(":");
                    String first = sequences[0];

                    String[] res = first.split("_");
                    return res[1];
                } else {
                    return sneakerId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return sneakerId;
        }
    }

    /**
     * A null context returns false. Otherwise it tries the store's review page first and falls
     * back to openMarket when that intent cannot be used.
     */
    public static boolean rateApp(Context context, String appPackage, String marketPackage) {
        if (context == null) {
            return false;
        }
        Uri uri = Uri.parse("market://comments?id=" + appPackage);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null && isTargetManufacturer()) {
            context.startActivity(intent);
            return true;
        }
        return openMarket(context, appPackage, marketPackage);
    }

    /**
     * setPackage ties the intent to one store app when one is given. If nothing handles it, the
     * exception is caught and false is returned.
     */
    public static boolean openMarket(Context context, String appPackage, String marketPackage) {
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent market = new Intent(Intent.ACTION_VIEW, uri);
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(marketPackage)) {
            market.setPackage(marketPackage);
        }
        try {
            context.startActivity(market);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The WidgetHelper flag is set before initAppDirectories runs. That function checks the same
     * flag, so this order makes it go on to start the background services on the first run.
     */
    public static void initAppIfNeeded(Context context) {
         boolean isEnabled = WidgetHelper.isEnabled(context.getApplicationContext());
        if (!isEnabled) {
            WidgetHelper.setEnabled(true, context.getApplicationContext());
            initAppDirectories(SneakerApplication.getContext());
        }
    }

    /**
     * Null context or empty path returns false before DocumentTreePermission is consulted.
     */
    public static boolean isPathAllowed(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        return DocumentTreePermission.isPathAllowed(uri);
    }

    /**
     * The known strings map directly. Anything else falls back to the current user's gender code:
     * 2 gives female, any other code gives male, and no user gives both.
     */
    public static String getGenderLabel(String gender) {
        Context context = SneakerApplication.getContext();
        if (TextUtils.equals(gender, "male")) {
            return context.getString(R.string.gender_male);
        } else if (TextUtils.equals(gender, "female")) {
            return context.getString(R.string.gender_female);
        } else if (TextUtils.equals(gender, "both")) {
            return context.getString(R.string.gender_both);
        } else {
            UserInfo userInfo = UserSession.getCurrentUser(context);
            if (userInfo == null) {
                return context.getString(R.string.gender_both);
            }

            if (userInfo.getGender() == 2) {
                return context.getString(R.string.gender_female);
            } else {
                return context.getString(R.string.gender_male);
            }
        }
    }

    /**
     * Only AppException carries a code. Everything else, including null, returns 0.
     */
    public static int getErrorCode(Object object) {
        if (object instanceof AppException) {
            return ((AppException) object).getCode();
        }

        return 0;
    }

    public static boolean isEmojiOnly(String text) {
        return EmojiUtils.isEmojiOnly(text);
    }

    public static boolean hasGlyphSupport() {
        Paint p = new Paint();
        try {
            return p.hasGlyph("");
        } catch (NoSuchMethodError e) {
            float widthWithFilter = p.measureText("");
            float widthWithoutFilter = p.measureText("");
            return widthWithFilter < widthWithoutFilter * 1.25;
        }
    }

    /**
     * Wraps the message and cause in a ReportedException so the crash reporter shows the text
     * alongside the trace.
     */
    public static void reportException(String text, Throwable throwable) {
        ReportedException reportedException = new ReportedException(text, throwable);
        CrashReport.postCatchedException(reportedException);
    }

    /**
     * The intro view is removed from the decor view first so that adding it to LongClickIntroView
     * does not fail because it already has a parent. The wrapper is then attached to the decor
     * view and given the target view. The display delay is 250 ms.
     */
    public static void showIntroTooltip(Activity activity, String id, View view, String text,
                                        boolean isDismissOnTouch) {
        if (view == null) {
            return;
        }

        try {
            CustomIntroView customIntroView = new CustomIntroView.Builder(activity)
                    .enableDotAnimation(true)
                    .enableIcon(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.ALL)
                    .setDelayMillis(500 / 2)
                    .enableFadeAnimation(true)
                    .dismissOnTouch(isDismissOnTouch)
                    .setUsageId(id)
                    .setTarget(view)
                    .setInfoText(text)
                    .build();

            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            rootView.removeView(customIntroView);

            LongClickIntroView introView = new LongClickIntroView(activity);
            introView.addView(customIntroView);

            rootView = (ViewGroup) activity.getWindow().getDecorView();

            rootView.addView(introView);

            introView.setTargetView(view);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * MaterialIntroView records the usage id, so each intro appears once. Focus.MINIMUM highlights
     * a tighter area than the ALL focus used in showIntroTooltip.
     */
    public static void showMaterialIntro(Activity activity, String id, View view, String text,
                                         boolean isDismissOnTouch, MaterialIntroListener listener) {
        if (view == null) {
            return;
        }

        try {
            new MaterialIntroView.Builder(activity)
                    .enableDotAnimation(true)
                    .enableIcon(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(500 / 2)
                    .setListener(listener)
                    .enableFadeAnimation(true)
                    .dismissOnTouch(isDismissOnTouch)
                    .setUsageId(id)
                    .setTarget(view)
                    .setInfoText(text)
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Covers local hours 6 through 18. The context argument is not used.
     */
    public static boolean isDaytime(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 19) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the last path segment, the text after the final separator.
     */
    public static String getFileName(String uri) {
        File file = new File(uri);

        return file.getName();
    }

    /**
     * Takes the text after the last dot of the file name, so "a.tar.gz" gives "gz". A name with no
     * dot gives lastIndexOf -1, and the whole name is returned.
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";

        } else {
            File file = new File(url);

            String name = file.getName();

            int dot = name.lastIndexOf(".");

            return name.substring(dot + 1, name.length());
        }
    }

    /**
     * The listener is attached before show so the first click is already handled.
     */
    public static void showPopup(Activity activity, View.OnClickListener listener) {
        PopupDialog popupDialog = new PopupDialog(activity);

        popupDialog.setOnButtonClickListener(listener);

        popupDialog.show();
    }

    /**
     * MMKV is initialised first, then the lock manager, the two cache directories and emojis. The
     * background services start only when the WidgetHelper flag is already on.
     */
    public static void initAppDirectories(Application application) {
        initMmkv(application);

        AppLockManager.getInstance().init(application);

        File soundCacheDir = new File(getSoundCacheDir(application));
        if (!soundCacheDir.exists()) {
            soundCacheDir.mkdirs();
        }
        File imageCacheDir = new File(getImageCacheDir(application));
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }

        EmojiManager.init();

        boolean enabled = WidgetHelper.isEnabled(application);
        if (enabled) {
            initServices(application, enabled);
        }
    }

    /**
     * The market channel is set on the calling thread. Everything else runs in one AsyncTask
     * runnable, so startup does not block on analytics, crash reporting or SDK setup. The process
     * check limits its call to the main process.
     */
    private static void initServices(Application application, boolean consent) {
        initMarketChannel(application);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsUtil.initWithConsent(application, consent);

                AppUtils.initCrashReporting(application);

                ApiClient.setCommonParams(buildDeviceInfoParams());

                SdkInitializer.init(application);
                DeviceInfo.init();

                if (ProcessUtils.isMainProcess(application)) {
                    w7.e_2.p(application);
                }

                CustomerServiceUtils.init(application);
            }
        });
    }

    /**
     * The channel value is read from ConfigManager under the key named by the target_marget_key
     * string resource.
     */
    private static void initMarketChannel(Application application) {
        String value = ConfigManager.getInstance().getValue(application.getString(R.string.target_marget_key), true);
        c.h(application, value);
    }

    /**
     * Registering a null receiver returns the sticky intent last broadcast for this action without
     * subscribing. If there is none, the missing extras throw, which is caught and returns false.
     */
    public static boolean isUsbConnected(Context context) {
        try {
            Intent intent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
            return intent.getExtras().getBoolean("connected");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True if the developer setting is 1 or a debugger is attached right now.
     */
    public static boolean isAdbEnabled(Context context) {
        int adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        if (adbEnabled == 1) {
            return true;
        } else {
            if (Debug.isDebuggerConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hard-wired to false, so every check that depends on it takes its release path.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * True only when the active network includes the VPN transport. No active network, or a failed
     * query, gives false, and failures are reported.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            Network nw = cm.getActiveNetwork();
            if (nw == null) {
                return false;
            }
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            return actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return false;
    }

    /**
     * If the system says a rationale should be shown, confirming asks for the permission again.
     * Otherwise, on a first request or after "don't ask again", the dialog sends the user to app
     * settings. In both dialogs, cancel finishes the activity.
     */
    public static void requestPermissionWithRationale(Activity activity, String title, String permission,
                                                      int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AppUtils.showTwoButtonDialog(activity,
                    activity.getString(R.string.permission_title),
                    title,
                    (dialog, which) -> requestPermissionAction(activity, permission, requestCode, dialog, which),
                    (dialog, which) -> finishActivityAction(activity, dialog, which));
        } else {
            requestPermissionWithoutRationale(activity, title);
        }
    }

    private static void requestPermissionWithoutRationale(Activity activity, String title) {
        AppUtils.showTwoButtonDialog(activity,
                activity.getString(R.string.permission_title),
                title,
                (dialog, which) -> openSettingsAction(activity, dialog, which),
                (dialog, which) -> finishActivity(activity, dialog, which));
    }

    private static void requestPermissionAction(Activity activity, String permission, int requestCode,
                                                MaterialDialog dialog,
                                                DialogAction which) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    private static void openSettingsAction(Activity activity, MaterialDialog dialog,
                                           DialogAction which) {
        AppUtils.openAppSettings(activity);
    }

    private static void finishActivityAction(Activity activity, MaterialDialog dialog,
                                             DialogAction which) {
        activity.finish();
    }

    private static void finishActivity(Activity activity, MaterialDialog dialog,
                                       DialogAction which) {
        activity.finish();
    }

    /**
     * Reverses buildChatChannelId by returning the part that is not the current user. With "b_a"
     * and own uid "a" it returns "b", and with own uid "b" it returns "a". Input without "_" comes
     * back unchanged. A string made only of underscores splits to nothing and returns "".
     */
    public static String parseChannelSuffix(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return "";
        }

        if (channelId.contains("_")) {
            String[] args = channelId.split("_");

            if (args.length == 0) {
                return "";
            }

            Context context = SneakerApplication.getContext();

            String myUid = UserSession.getUid(context);

            if (!TextUtils.equals(args[0], myUid)) {
                return args[0];
            } else {
                if (args.length > 1) {
                    return args[1];
                }
                return args[0];
            }
        } else {
            return channelId;
        }
    }

    /**
     * The listener is set before show, so the dialog's button works as soon as it appears.
     */
    public static void showRootWarning(Activity activity, String message, View.OnClickListener negativeListener) {
        RootWarningDialog rootWarningDialog = new RootWarningDialog(activity);

        rootWarningDialog.setOnButtonClickListener(negativeListener);
        rootWarningDialog.setMessage(message);

        rootWarningDialog.show();
    }

    /**
     * Does nothing until the WidgetHelper flag is on. The VPN check comes first and only logs
     * analytics, so when a VPN is active the USB and ADB warning is never reached. That warning's
     * button exits the app through exitApp.
     */
    public static void checkDeviceSecurity(Activity activity) {
        boolean isEnabled = WidgetHelper.isEnabled(activity);

        if (!isEnabled) {
            return;
        }

        View.OnClickListener listener = (v) -> {
            exitApp(activity, v);
        };

        if (isVpnActive(activity) && !isDebugBuild()) {
            AnalyticsUtil.trackEvent("", activity);
            AnalyticsUtil.trackEventWithUser("vpn_is_open_param", activity);

        } else if (isUsbConnected(activity) && isAdbEnabled(activity) && !isDebugBuild()) {
            AnalyticsUtil.trackEventWithUser("detect_usb_enabled", activity);

            String message = activity.getString(R.string.usb_connected_and_debug_enabled);
            showRootWarning(activity, message, listener);
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream. Both streams are closed even on failure: the
     * output first, then the input in a nested finally so it still closes if closing the output
     * throws.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {

        try {

            byte[] bytes = new byte[8192];

            int count = 0;

            while ((count = is.read(bytes)) != -1) {

                os.write(bytes, 0, count);

            }

        } finally {

            try {

                os.close();

            } finally {

                is.close();

            }

        }

    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the main thread. The 2 s delay leaves the toast on screen before restartApp
     * kills the process.
     */
    public static void handleSessionExpired() {
        AppUtils.showToastRes(SneakerApplication.getContext(), R.string.session_expire);

        UserSession.logout(SneakerApplication.getContext());

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.restartAppDelayed();
            }
        }, 2000);
    }

    /**
     * Exactly one day gives "24", and from one hour up to a day gives whole hours, truncated, so
     * 90 minutes shows 1. Anything else, including values above a day, is shown in whole minutes,
     * such as 30 for 30 minutes.
     */
    public static String formatDurationLabel(long validTime) {
        Context context = SneakerApplication.getContext();

        if (validTime == DateUtils.DAY_IN_MILLIS) {
            return "24 " + context.getString(R.string.hour);
        } else if (validTime < DateUtils.DAY_IN_MILLIS && validTime >= DateUtils.HOUR_IN_MILLIS) {
            return (validTime / DateUtils.HOUR_IN_MILLIS) + " " + context.getString(R.string.hour);
        } else {
            return (validTime / DateUtils.MINUTE_IN_MILLIS) + " " + context.getString(R.string.minute);
        }
    }

    /**
     * The amount is in hundredths. Dividing by 100 is always exact, and the result is rounded
     * half-up to one decimal, so 1234 gives "12.3" and 1255 gives "12.6".
     */
    public static String formatAmount(int amount) {
        BigDecimal ans = new BigDecimal(amount);
        BigDecimal unit = new BigDecimal(100);
        BigDecimal result = ans.divide(unit).setScale(1, BigDecimal.ROUND_HALF_UP);

        return String.valueOf(result);
    }

    /**
     * Same as formatAmount with a chosen number of decimals, so 150 at scale 0 gives "2".
     */
    public static String formatAmountScaled(int amount, int scale) {
        BigDecimal ans = new BigDecimal(amount);
        BigDecimal unit = new BigDecimal(100);
        BigDecimal result = ans.divide(unit).setScale(scale, BigDecimal.ROUND_HALF_UP);

        return String.valueOf(result);
    }

    /**
     * Used as a class name within this app's package when isFakeAppEnabled builds its
     * ComponentName.
     */
    public static String getFakeAppPackage(){
        return "com.sneakergif.whisper.fake";
    }

    public static String getSplashPackage(){
        return "com.sneakergif.whisper.splash";
    }

    /**
     * Creates the PhotoVault directory under external storage on first use. The mkdirs result is
     * not checked, and the file path is returned either way.
     */
    public static String getPhotoVaultPath(String fileName) {
        String baseDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String photoVaultDirPath = baseDirPath + File.separator + "PhotoVault";

        File photoVaultDir = new File(photoVaultDirPath);

        if (!photoVaultDir.exists()) {
            photoVaultDir.mkdirs();
        }

        return photoVaultDirPath + File.separator + fileName;
    }

    /**
     * MMKV's root is the app cache directory, which the system may clear when space runs low.
     * initAppDirectories calls this before anything else.
     */
    public static void initMmkv(Context context) {
        String dirPath = context.getCacheDir().getAbsolutePath();
        MMKV.initialize(dirPath);
    }
}
