/*
 * Robolectric starts `SneakerApplication`, and the first test checks what the start-up chain
 * leaves behind: the widget state, the cache folders, analytics collection, the channel and a
 * working `ConfigManager`. It then builds the splash screen and checks its layout. The second test
 * opens a page through `AppUtils.openWebView`, captures the intent that would start
 * `WebViewActivity`, and then runs that activity with the same intent to see which URL its WebView
 * loaded.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalin.activities.sneaker.SplashActivity2;
import com.callalin.activities.web.WebViewActivity;
import com.callalin.application.SneakerApplication;
import com.callalin.widget.WidgetHelper;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void appStartsRunsItsStartUpChainAndShowsTheLauncher() throws Exception {
        SneakerApplication app = (SneakerApplication) RuntimeEnvironment.getApplication();
        // The static context must be the very instance Robolectric created, not a copy or a
        // wrapper.
        assertSame(app, SneakerApplication.getContext());
        assertTrue(WidgetHelper.isEnabled(app));
        assertTrue(new File(app.getCacheDir(), "mmkv").isDirectory());
        assertTrue(new File(AppUtils.getSoundCacheDir(app)).isDirectory());
        assertTrue(new File(AppUtils.getImageCacheDir(app)).isDirectory());
        // The analytics check comes after `Background.await()`, so any start-up work queued off
        // the main thread has finished first.
        Background.await();
        assertTrue(UMConfigure.isCollecting());
        assertEquals("official", lf.c.channel());
        assertTrue(w7.e_2.isInitialized());
        // A write followed by a read of the same key shows the config store works once start-up is
        // done.
        ConfigManager.getInstance().putInt("k", 7);
        assertEquals(7, ConfigManager.getInstance().getInt("k", 0));

        // `setup()` takes the activity through create, start and resume, so its view tree is laid
        // out before the checks.
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash layout is the first child of the content frame. The test expects its second
        // child to be the title text and its first child to be visible.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals("Whisper", ((TextView) layout.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
    }

    @Test
    public void webViewOpensThePageWithLocaleAndAppType() {
        SneakerApplication app = SneakerApplication.getContext();
        AppUtils.openWebView(app, "https://example.com/help?a=1");
        // Under Robolectric the activity is not launched; the intent is only recorded and can be
        // read back here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        assertEquals("https://example.com/help?a=1&locale=" + AppUtils.getLocaleString() + "&appType=10003", url);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is expected to be the only direct child of the content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
