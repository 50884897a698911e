/*
 * Builds its view in code: a vertical layout with an initially empty message line above a single
 * confirm button. setCancelable(false) stops back presses and outside touches from closing it. The
 * button's handler always closes the dialog, then calls whatever listener setOnButtonClickListener
 * last stored, if any.
 */
package app.lock.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sneakergif.whisper2.R;

/**
 * Warns that the device is open to debugging; it cannot be dismissed but by its button, whose
 * listener AppUtils.checkDeviceSecurity uses to leave the app.
 */
public class RootWarningDialog extends Dialog {
    private final TextView messageView;
    private View.OnClickListener listener;

    public RootWarningDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(activity);
        Button button = new Button(activity);
        button.setText(R.string.confirm);
        // The dialog is dismissed before the listener runs, so a listener that leaves the screen
        // starts from a closed dialog.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.addView(messageView);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * The message can be set before or after show; until it is set, the text view shows nothing.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
