/*
 * Lists the picture or video folders on the device and returns the chosen one to the caller. The
 * intent extra load_type (1 for video, 2 for pictures, default 2) serves as the loader id. The
 * query returns every media row, newest first, and buildDirectories groups the rows by bucket_id
 * into one DirectoryInfo per folder, holding a count and the path of the folder's first row.
 * Tapping a folder puts its id and name into the result as dir_id and dir_name, the same keys
 * ImagePreviewActivity reads from its loader args.
 */
package com.callalin.activities.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callalin.activities.base.BaseActivity;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;
import java.util.List;

import app.support.AnalyticsUtil;
import app.support.AppUtils;

public class SystemDirPickerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Refers to the same list view as lvDirectory; it is looked up again by id in initView.
   */
  ListView directoryList;
  DirectoryAdapter directoryAdapter;
  private String tag = "SystemDirPickerActivity";
  @BindView(R.id.iv_back)
  ImageView iconBack;
  @BindView(R.id.toolbar_title)
  TextView tvTitle;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tv_state)
  TextView tvState;
  @BindView(R.id.lv_Directory)
  ListView lvDirectory;
  @BindView(R.id.layoutRoot)
  View rootView;

  /**
   * Also used as the loader id: 1 loads videos and 2 loads pictures.
   */
  private int loadType = 2;

  private List<DirectoryInfo> directories;

  /**
   * Walks every row once and groups the rows by bucket_id. A bucket's first row creates its entry
   * and later rows only raise its count, so the list follows the query's newest-first order; for
   * example, rows in buckets A, B, A give A with count 2, then B with count 1. Column indices are
   * looked up once, on first use. On an error the stack trace is printed and the list built so far
   * is returned.
   */
  private List<DirectoryInfo> buildDirectories(Cursor cursor) {
    if (cursor != null) {
      try {
        // Maps each bucket id to its entry, so every row finds its folder in one lookup.
        SparseArray<DirectoryInfo> array = new SparseArray<>();

        directories = new ArrayList<>();

        DirectoryInfo directory;
        int idColumn = -1;
        int nameColumn = -1;
        int pathColumn = -1;

        int cursorPosition = cursor.getPosition();

        if (cursor.moveToFirst()) {
          do {

            idColumn =
                idColumn == -1
                    ? cursor.getColumnIndex("bucket_id")
                    : idColumn;

            int id = cursor.getInt(idColumn);
            directory = array.get(id);

            if (directory == null) {

              nameColumn =
                  nameColumn == -1
                      ? cursor.getColumnIndex("bucket_display_name")
                      : nameColumn;

              pathColumn =
                  pathColumn == -1
                      ? cursor.getColumnIndex("_data")
                      : pathColumn;

              String name = cursor.getString(nameColumn);
              String path = cursor.getString(pathColumn);

              DirectoryInfo info = new DirectoryInfo();

              info.id = id;
              info.name = name;
              info.count = 1;
              info.path = path;

              array.put(id, info);
              directories.add(info);
            } else {
              directory.count += 1;
            }
          } while (cursor.moveToNext());

          array.clear();
          cursor.move(cursorPosition);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return directories;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Ignores results that arrive after the screen is gone.
    if (!AppUtils.isActivityAlive(mActivity)) {
      return;
    }

    AppUtils.logDebug(tag, "load finished load_id=" + loader.getId());

    if (data == null) {
      AppUtils.logDebug(tag, "returning because is null");
      tvState.setVisibility(View.VISIBLE);
      tvState.setText(R.string.here_is_empty);
      return;
    }

    // control the center textview
    if (data.getCount() == 0) {
      tvState.setVisibility(View.VISIBLE);
      tvState.setText(R.string.here_is_empty);
    } else tvState.setVisibility(View.GONE);

    // Both supported ids rebuild the list. The adapter is normally created in initView already, so
    // it is created here only if it is missing.
    int loaderID = loader.getId();
    if (loaderID == 1 || loaderID == 2) {
      List<DirectoryInfo> directories = buildDirectories(data);
      if (directoryAdapter == null) {
        directoryAdapter = new DirectoryAdapter(this);
        directoryList.setAdapter(directoryAdapter);
      }
      directoryAdapter.setDirectories(directories);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }

  @Override
  protected void initData() {
    if (getIntent() != null) {
      loadType = getIntent().getIntExtra("load_type", 2);
    }
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_directory_picker);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    // The toolbar's own title is blanked because tvTitle shows the title.
    getSupportActionBar().setTitle("");
    tvTitle.setText(R.string.please_select_dir);
    directoryList = findViewById(R.id.lv_Directory);
    directoryAdapter = new DirectoryAdapter(mActivity);
    // tvState shows a loading text until onLoadFinished hides it or replaces it with the empty
    // text.
    tvState.setText(R.string.loading);
    directoryList.setAdapter(directoryAdapter);

    AnalyticsUtil.trackEvent("sys_dir_page", this);

    directoryList.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

              Bundle resBundle = new Bundle();

              // Stays -1, with an empty name, when the tapped row has no
              // DirectoryAdapter.ViewHolder with a directory; the caller then receives dir_id
              // "-1".
              long directory_id = -1;
              String directory_name = "";
              Object viewTag = view.getTag();
              directoryAdapter.select(position);

              if (viewTag != null && viewTag instanceof DirectoryAdapter.ViewHolder) {
                DirectoryAdapter.ViewHolder holder = (DirectoryAdapter.ViewHolder) view.getTag();
                if (holder != null) {
                  if (holder.directory != null) {
                    directory_id = holder.directory.id;
                    directory_name = holder.directory.name;
                  }
                }
              }

              AppUtils.logDebug(
                  tag, "directory_id=" + directory_id + "directory_name" + directory_name);

              // Stored as a string; ImagePreviewActivity reads dir_id with getString and passes it
              // as the bucket selection argument.
              resBundle.putString("dir_id", String.valueOf(directory_id));
              resBundle.putString("dir_name", directory_name);

              Intent data = new Intent();
              data.putExtras(resBundle);

              setResult(Activity.RESULT_OK, data);

              finish();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

    // The loader start is posted so it runs after initView returns; the args are null because the
    // query has no filter.
    toolbar.post(
        new Runnable() {
          @Override
          public void run() {
            LoaderManager.getInstance(SystemDirPickerActivity.this)
                .initLoader(SystemDirPickerActivity.this.loadType, null, SystemDirPickerActivity.this);
          }
        });
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    AppUtils.logDebug(tag, "load start ");
    // Both queries return all columns, which provides the bucket_id, bucket_display_name and _data
    // columns that buildDirectories reads; any other id returns null.
    switch (id) {
      case 1:
        return new CursorLoader(
            mActivity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            , null, null, null, "datetaken DESC");

      case 2:
        return new CursorLoader(
            mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null, null, null, "datetaken DESC");
    }

    return null;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void recycleData() {
    // Uses the same id as initLoader, so the loader started in initView is the one destroyed.
    LoaderManager.getInstance(this).destroyLoader(loadType);
  }

  /**
   * Both the back icon and the title close the screen without setting a result.
   */
  @OnClick({R.id.iv_back, R.id.toolbar_title})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;

      case R.id.toolbar_title:
        finish();
        break;
    }
  }
}
