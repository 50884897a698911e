/*
 * Connects an image picker screen to its layout. The constructor looks up nine views by id inside
 * the given root view and stores each one in a field of the target activity. unbind later sets
 * those same fields to null and forgets the target. Binding must happen before the activity uses
 * those fields, and unbind may run only once per binding.
 */
package com.callalin.activities.image;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callalin.widget.CustomRecyclerView;
import com.callalin.widget.CustomTextView;
import com.sneakergif.whisper2.R;

public class ImagePickerActivity_ViewBinding implements Unbinder {
  private ImagePickerActivity target;

  @UiThread
  public ImagePickerActivity_ViewBinding(ImagePickerActivity target, View source) {
    this.target = target;

    // If the id is absent from the layout, or the view found is not of the given class, the lookup
    // throws, and the quoted text names the field in that error.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iconBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", CustomRecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", CustomTextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", CustomTextView.class);
    // The Button with id tv_finish is stored in tvSwitch; because the field name and the id
    // differ, search by id when changing the layout.
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvSwitch'", Button.class);
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", RelativeLayout.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImagePickerActivity target = this.target;
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.gvImages = null;
    target.tvState = null;
    target.tvHint = null;
    target.tvSwitch = null;
    target.rlAction = null;
    target.layoutAction = null;
  }
}
