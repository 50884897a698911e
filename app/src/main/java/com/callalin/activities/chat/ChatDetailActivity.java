package com.callalin.activities.chat;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import app.message.TencentImHelper;
import app.support.UserSession;
import chat.store.MessageHelper;

/**
 * One chat: the stored messages of the room named by the extras ("room_id", "room_name",
 * "chat_user_id"), oldest first, kept current by the store's loader, and a field whose text
 * TencentImHelper sends to the room. Opening it marks the chat read.
 */
public class ChatDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private String roomId;
    private ArrayAdapter<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    protected void initData() {
        roomId = getIntent().getStringExtra("room_id");
        String roomName = getIntent().getStringExtra("room_name");
        setTitle(TextUtils.isEmpty(roomName) ? getIntent().getStringExtra("chat_user_id") : roomName);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chat_detail);
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.chat_messages)).setAdapter(messages);
        EditText input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                TencentImHelper.getInstance().sendText(text, roomId);
                input.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TencentImHelper.getInstance().markAllAsRead(roomId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return MessageHelper.getInstance().createMessageLoader(this, roomId, UserSession.getUid2(this));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        messages.clear();
        while (cursor.moveToNext()) {
            messages.add(MessageHelper.getInstance().cursorToMessage(cursor).getContent());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        messages.clear();
    }
}
