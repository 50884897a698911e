package com.callalin.widget;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor, one item a row. The cursor belongs to whoever hands it in
 * (a loader): swapCursor does not close the old one; close() closes the current one.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected Cursor cursor;
    protected boolean cursorValid;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        // A null cursor leaves the adapter empty until swapCursor hands one in.
        this.cursorValid = cursor != null;
    }

    public abstract void bindView(VH holder, Cursor cursor, int position);

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // A cursor closed elsewhere shows zero rows instead of failing.
        return cursorValid && cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A row the cursor cannot reach is left unbound, so the holder keeps its old content.
        if (cursorValid && cursor.moveToPosition(position)) {
            bindView(holder, cursor, position);
        }
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        cursorValid = newCursor != null;
        notifyDataSetChanged();
    }

    public void close() {
        if (cursor != null) {
            cursor.close();
        }
        // After this the count is zero until a new cursor is swapped in.
        cursorValid = false;
    }
}
