/*
 * Full-screen image viewer. initData reads the media list and the start position and calls finish
 * when there is nothing to show. BaseActivity still runs initView right after, so initView repeats
 * the empty check before touching the list. The position is clamped into range, and each tap
 * advances it modulo the list size.
 */
package com.callalin.activities.moments;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callalin.activities.base.BaseActivity;
import com.callalin.entity.MediaInfo;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;

/**
 * A post's images full screen, from extra "current_pos" in extra "media_list"; a tap shows the next
 * one, and the last one goes back to the first.
 */
public class MomentsPreviewActivity extends BaseActivity {
    private ArrayList<MediaInfo> mediaList;
    private int position;
    private ImageView ivMedia;
    private TextView tvIndex;

    @Override
    protected void initData() {
        mediaList = getIntent().getParcelableArrayListExtra("media_list");
        position = getIntent().getIntExtra("current_pos", 0);
        if (mediaList == null || mediaList.isEmpty()) {
            // finish() does not stop onCreate: initView still runs next, with an empty or null
            // list.
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_moments_preview);
        ivMedia = findViewById(R.id.iv_preview_media);
        tvIndex = findViewById(R.id.tv_preview_index);
        if (mediaList != null && !mediaList.isEmpty()) {
            // For example, current_pos 7 with 3 images becomes 2, and a negative value becomes 0.
            position = Math.max(0, Math.min(position, mediaList.size() - 1));
            show();
            ivMedia.setOnClickListener(v -> {
                // With 3 images, the taps go 0, 1, 2, then back to 0.
                position = (position + 1) % mediaList.size();
                show();
            });
        }
    }

    private void show() {
        // The index is shown as position + 1, so the first image is number 1, and the total is the
        // list size.
        tvIndex.setText(getString(R.string.preview_index, position + 1, mediaList.size()));
        Glide.with(this).load(mediaList.get(position).getUrl()).into(ivMedia);
    }
}
