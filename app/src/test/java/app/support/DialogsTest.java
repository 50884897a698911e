/*
 * Tests the dialog and toast helpers in `AppUtils` on a running splash activity. Each test shows a
 * dialog, finds it as the latest shown Material dialog, reads its text, clicks a button and then
 * checks the callbacks recorded in `calls`. The toast test reads the text view inside the toast's
 * own layout.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callalin.activities.sneaker.SplashActivity2;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own resumed activity and an
     * empty call list.
     */
    private final SplashActivity2 activity = Robolectric.buildActivity(SplashActivity2.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Runs pending looper work so a show that was posted takes effect. It then returns the newest
     * dialog after checking that it is visible.
     */
    private MaterialDialog shown() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    /**
     * Idles after the click so callbacks and dismissal posted by the dialog run before any
     * assertions.
     */
    private void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmAndCancelConfirmDialogsCallBackOnConfirm() {
        // The single-button dialog labels its button "Got it" and dismisses itself after the
        // positive click has been reported.
        AppUtils.showDialogDefault(activity, "Title", "Body", (d, which) -> calls.add("ok " + which));
        MaterialDialog confirm = shown();
        assertEquals("Body", confirm.getContentView().getText().toString());
        assertEquals("Got it", confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        click(confirm, DialogAction.POSITIVE);
        assertFalse(confirm.isShowing());

        // This overload takes string resources. The title and body resources chosen do not matter
        // to what is checked, which is the "Cancel" label and the confirm callback.
        AppUtils.showCancelConfirmDialog(activity, R.string.permission_title, R.string.session_expire,
                (d, which) -> calls.add("confirm " + which));
        MaterialDialog cancelConfirm = shown();
        assertEquals("Cancel", cancelConfirm.getActionButton(DialogAction.NEGATIVE).getText().toString());
        click(cancelConfirm, DialogAction.POSITIVE);
        assertEquals(List.of("ok POSITIVE", "confirm POSITIVE"), calls);
    }

    @Test
    public void twoButtonDialogCallsBackOnEachButton() {
        // Each pass shows a new two-button dialog and clicks one button. The positive and negative
        // callbacks each fire once, in button order.
        for (DialogAction action : new DialogAction[]{DialogAction.POSITIVE, DialogAction.NEGATIVE}) {
            AppUtils.showTwoButtonDialog(activity, "Title", "Body",
                    (d, which) -> calls.add("positive"), (d, which) -> calls.add("negative"));
            click(shown(), action);
        }
        assertEquals(List.of("positive", "negative"), calls);
    }

    @Test
    public void inputDialogHandsOnTheText() {
        // The input starts with the given "old" text, and the text present at the positive click
        // is what the callback receives.
        AppUtils.showInputDialog(activity, "Name", "hint", "old", (d, input) -> calls.add(input.toString()));
        MaterialDialog dialog = shown();
        assertEquals("old", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("new name");
        click(dialog, DialogAction.POSITIVE);
        assertEquals(List.of("new name"), calls);
    }

    @Test
    public void toastShowsTheTextInTheCustomView() {
        // The resource text goes into the `tv_message` view of the toast's layout, and the toast
        // uses the long duration.
        AppUtils.showToastRes(activity, R.string.network_not_good);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("The network is not good, please try again",
                ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
