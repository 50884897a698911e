/*
 * Backs a list of media folders. The whole list is replaced by setDirectories, and one row can be
 * marked by position, shown through the row's activated state. Row views are recycled, each
 * keeping a ViewHolder as its tag, and on every bind the holder is pointed at the folder the row
 * now shows.
 */
package com.callalin.activities.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the folder picker: each folder's newest item as its cover, its name and its count.
 * Each row's tag is its ViewHolder, which holds the row's folder.
 */
public class DirectoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null, since setDirectories turns null into an empty list, so getCount always works. A
     * list the caller passes in is kept as that same list, not copied.
     */
    private List<DirectoryInfo> directories = new ArrayList<>();
    /**
     * -1 marks no selection, because it matches no position.
     */
    private int selected = -1;

    public DirectoryAdapter(Context context) {
        this.context = context;
    }

    public void setDirectories(List<DirectoryInfo> directories) {
        this.directories = directories == null ? new ArrayList<>() : directories;
        notifyDataSetChanged();
    }

    /**
     * No bounds check: a position past the end simply matches no row.
     */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public DirectoryInfo getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the folder's own id, not its position.
        return directories.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_directory, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Overwritten on every bind, so code reading the tag's holder always gets the folder the
        // row shows now, not the one it showed before recycling.
        holder.directory = directories.get(position);
        holder.name.setText(holder.directory.name);
        holder.count.setText(String.valueOf(holder.directory.count));
        // The cover is the folder's newest item, loaded by Glide into the holder's image, with the
        // placeholder shown until it arrives.
        Glide.with(context).load(holder.directory.path).placeholder(R.drawable.ic_image_white_24dp).into(holder.cover);
        // Set on every bind, true or false, so a recycled row does not keep an earlier selection.
        convertView.setActivated(position == selected);
        return convertView;
    }

    public static class ViewHolder {
        DirectoryInfo directory;
        final ImageView cover;
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            cover = view.findViewById(R.id.iv_cover);
            name = view.findViewById(R.id.tv_dir_name);
            count = view.findViewById(R.id.tv_dir_count);
        }
    }
}
