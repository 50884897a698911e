package app.lock.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.sneakergif.whisper2.R;

/**
 * A dialog with one button; the listener is told when it is pressed, then the dialog closes.
 */
public class PopupDialog extends Dialog {
    private final Button button;
    private View.OnClickListener listener;

    public PopupDialog(Activity activity) {
        super(activity);
        button = new Button(activity);
        button.setText(R.string.get_it);
        // Dismisses first, so the listener runs after this dialog has been closed; with no
        // listener set, the button only closes it.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        setContentView(button);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
