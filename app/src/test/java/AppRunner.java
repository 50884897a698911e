import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric (not a test: the default test run leaves it out):
 * mvn -q test -pl app -am -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 *     [-Dactivity=com.callalin.activities.web.WebViewActivity] [-Dextras=url=https://example.com,...]
 * Robolectric creates SneakerApplication; the launcher (or the named activity, with its string
 * extras) is driven to resumed, the texts on screen are printed and the window is drawn to
 * app/target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    @Test
    public void run() throws Exception {
        // A device has an ANDROID_ID, which signing a request reads; Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        String name = System.getProperty("activity", "com.callalin.activities.sneaker.SplashActivity2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("extras", "");
        // Pairs with no '=' or with '=' first are skipped. Only the first '=' splits, so url=a=b
        // gives key url and value a=b.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        // Runs posted main-thread work, such as handlers queued during resume, before the screen
        // is read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Activity: " + name + " (resumed)");
        printTexts(root);
        // A decor view that was never laid out has zero width or height, and createBitmap rejects
        // that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window " + root.getWidth() + "x" + root.getHeight() + " drawn to target/screen.png");
    }

    private static void printTexts(View view) {
        // Hidden views are skipped together with all their children, so text under a GONE or
        // INVISIBLE parent is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
