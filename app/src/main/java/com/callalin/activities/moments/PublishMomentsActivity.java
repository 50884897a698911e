/*
 * Collects a post's text and images picked one at a time from the device, then sends them all in
 * one multipart request. Each pick adds its URI to a list and updates a count label. Publishing
 * reads every image fully into memory and builds one file part per image, then posts the parts
 * with the text and form fields. The request runs on an IO thread and its outcome is handled on
 * the main thread: success finishes the screen with RESULT_OK, and a failed reply shows its
 * message.
 */
package com.callalin.activities.moments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.support.AppUtils;
import app.support.UserSession;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Publishes a post: a text and images picked from the device, sent through the multipart
 * endpoint; a published post closes the screen with RESULT_OK.
 */
public class PublishMomentsActivity extends BaseActivity {
    /**
     * Request code that ties the picker's answer back to onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Picked images in pick order; nothing removes entries, and the same image picked twice is
     * kept twice.
     */
    private final List<Uri> images = new ArrayList<>();
    private EditText etText;
    private TextView tvImages;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_publish_moments);
        etText = findViewById(R.id.et_moment_text);
        tvImages = findViewById(R.id.tv_moment_images);
        findViewById(R.id.btn_moment_add_image).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        findViewById(R.id.btn_moment_publish).setOnClickListener(v -> publish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no URI, is ignored and leaves the list and label
        // unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            images.add(data.getData());
            tvImages.setText(getString(R.string.moment_images, images.size()));
        }
    }

    private void publish() {
        String text = etText.getText().toString().trim();
        // The text is trimmed first, so a post of only spaces with no images is refused; either
        // some text or at least one image is enough.
        if (TextUtils.isEmpty(text) && images.isEmpty()) {
            AppUtils.showToastRes(this, R.string.moment_empty);
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            // Any image that fails to open or read stops the loop and aborts the publish with a
            // toast, and no request is sent.
            for (int i = 0; i < images.size(); i++) {
                try (InputStream in = getContentResolver().openInputStream(images.get(i))) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read signals the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    // All parts share the field name files, are named by index and are labelled
                    // JPEG whatever the source format; for example, the third picked image goes as
                    // image2.jpg.
                    parts.add(MultipartBody.Part.createFormData("files", "image" + i + ".jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), bytes.toByteArray())));
                }
            }
        } catch (IOException | NullPointerException e) {
            AppUtils.showToastRes(this, R.string.moment_image_unreadable);
            return;
        }
        // id and like are sent as 0, and publishTime is the device clock in milliseconds.
        ApiClient.getInstance().publishPost(
                        MultipartBody.Part.createFormData("id", "0"),
                        MultipartBody.Part.createFormData("userId", UserSession.getUid(this)),
                        MultipartBody.Part.createFormData("text", text),
                        MultipartBody.Part.createFormData("publishTime", String.valueOf(System.currentTimeMillis())),
                        MultipartBody.Part.createFormData("like", "0"), parts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply that arrives but reports failure keeps the screen open and shows the
                    // server's message; a transport error shows an error toast instead.
                    if (response.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppUtils.showToast(this, response.getMsg());
                    }
                }, e -> AppUtils.showErrorToast(this, e));
    }
}
