/*
 * Feeds the full-screen preview: each cursor row with a _data path becomes one page. A page shows
 * a zoomable PhotoView, or a GifImageView when the path is a GIF, and a progress bar while a still
 * image loads. Taps on either view reach the listener set through setItemClickListener, along with
 * the page's path and position.
 */
package com.callalin.activities.image;

import imageloader.ImageLoadCallbacks;
import imageloader.ImageLoader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.ItemClickListener;

import uk.co.senab.photoview.PhotoView;
import com.callalin.widget.CursorRecyclerViewAdapter;
import com.sneakergif.whisper2.R;

import app.support.AppUtils;

import pl.droidsonroids.gif.GifImageView;

public class PreviewImageAdapter extends CursorRecyclerViewAdapter<PreviewImageAdapter.PreviewHolder> {

  ItemClickListener clickListener;

  private String tag = "PreviewImageAdapter";

  public PreviewImageAdapter(Context context, Cursor cursor) {
    super(context, cursor);
  }



  /**
   * Returns the path at a position, or an empty string when the cursor is unset or invalid, or has
   * no row at that position.
   */
  public String getPathAt(int position) {
    String path = "";

    if (cursorValid && cursor != null) {

      if (cursor.moveToPosition(position)) {
        path = cursor.getString(cursor.getColumnIndex("_data"));
      }
    }

    return path;
  }

  @Override
  public void bindView(PreviewHolder holder, Cursor cursor, int position) {

    if (holder instanceof PreviewHolder) {
      // Holders are reused, so the listener, position and path are reset on every bind before the
      // click handler reads them.
      holder.listener = clickListener;
      holder.position = position;

      String url = cursor.getString(cursor.getColumnIndex("_data"));

      holder.url = url;
      AppUtils.logDebug(tag, "url original =" + url);
      // Only one of the two image views is left visible per page. The progress bar is hidden here
      // and shown by onStart while a still image loads.
      if (!AppUtils.isGifUrl(url)) {

        holder.progressBar.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.VISIBLE);
        holder.gifView.setVisibility(View.GONE);

        ImageLoader.with(context)
            .load(
                holder.photoView,
                url,
                new ImageLoadCallbacks.ErrorCallback() {

                  @Override
                  public void onLoadComplete(View view, Bitmap bitmap, String url) {
                    holder.progressBar.setVisibility(View.GONE);
                  }

                  @Override
                  public void onError(String message) {
                    super.onError(message);
                    holder.progressBar.setVisibility(View.GONE);
                  }

                  @Override
                  public void onStart() {
                    holder.progressBar.setVisibility(View.VISIBLE);
                  }
                });

      } else {
        // GIF pages never show the progress bar.
        ImageLoader.withGif(context).load(holder.gifView, url);
        holder.photoView.setVisibility(View.GONE);
        holder.gifView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
      }

    }

  }

  @NonNull
  @Override
  public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PreviewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_touch_imageview, parent, false));
  }

  public void setItemClickListener(ItemClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public int getViewType(int position) {
    return position;
  }

  /**
   * Holds the two image views and the progress bar of one page, plus the listener, path and
   * position that bindView copies in.
   */
  public static class PreviewHolder extends RecyclerView.ViewHolder {
    ItemClickListener listener;
    int position;
    String url;
    View view;
    PhotoView photoView;
    GifImageView gifView;
    ProgressBar progressBar;

    public PreviewHolder(View view) {
      super(view);
      this.view = view;
      photoView = view.findViewById(R.id.touch_image_view);
      gifView = this.view.findViewById(R.id.default_image_view);
      progressBar = this.view.findViewById(R.id.progress_bar);
      // All three tap sources share one listener, which reads the holder fields at tap time, so it
      // reports whatever was bound last.
      View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemClick(url, position);
          }
        }
      };
      photoView.setOnClickListener(imageClickListener);
      // PhotoView 1.2.4 takes the taps on a shown image for itself and reports them as view taps
      photoView.setOnViewTapListener((v, x, y) -> imageClickListener.onClick(v));
      gifView.setOnClickListener(imageClickListener);
    }
  }
}
