/*
 * Shows one chat room and keeps it filled from a cursor loader. BaseActivity runs initData and
 * initView inside super.onCreate, so roomId and the adapter exist before the loader is started and
 * calls back. Each load rebuilds two parallel lists: the message texts in the adapter and, for
 * each row, whether the signed-in user sent it, which getView reads to align that row. Sending
 * only hands the text to TencentImHelper and adds nothing to the list itself, so rows appear only
 * through onLoadFinished.
 */
package com.callalin.activities.chat;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import app.chat.model.MessageInfo;
import app.message.TencentImHelper;
import app.support.UserSession;
import chat.store.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat: the stored messages of the room named by the extras ("room_id", "room_name",
 * "chat_user_id"), oldest first, the user's own at the other side, kept current by the store's
 * loader, and a field whose text TencentImHelper sends to the room. Opening it marks the chat read.
 */
public class ChatDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private String roomId;
    private ArrayAdapter<String> messages;
    /**
     * Index-aligned with the adapter: mine.get(i) tells the side of row i. Both lists are filled
     * together in onLoadFinished, so their sizes match.
     */
    private final List<Boolean> mine = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come after super.onCreate, because onCreateLoader reads roomId, which initData
        // set there. Id 0 is the screen's only loader.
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
        messages = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The user's own messages go to the end side and everyone else's to the start
                // side.
                view.setGravity(mine.get(position) ? Gravity.END : Gravity.START);
                return view;
            }
        };
        ((ListView) findViewById(R.id.chat_messages)).setAdapter(messages);
        EditText input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> {
            // The text is trimmed, so input that is only whitespace sends nothing and leaves the
            // field as it is.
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
        // Runs on every return to the screen, not only when it is first opened, so the room is
        // marked read again each time.
        TencentImHelper.getInstance().markAllAsRead(roomId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return MessageHelper.getInstance().createMessageLoader(this, roomId, UserSession.getUid(this));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Both lists are cleared before the refill so their indices stay aligned. For example, a
        // cursor with 3 rows gives 3 texts and 3 flags.
        messages.clear();
        mine.clear();
        // The uid is read once for the whole pass instead of once per row.
        String myUid = UserSession.getUid(this);
        while (cursor.moveToNext()) {
            MessageInfo info = MessageHelper.getInstance().cursorToMessage(cursor);
            mine.add(TextUtils.equals(info.getSenderUid(), myUid));
            messages.add(info.getContent());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Empties the visible list when the loader releases its data.
        messages.clear();
    }
}
