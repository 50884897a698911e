/*
 * Full-screen swipe viewer for device pictures: a horizontal RecyclerView with a pager snap shows
 * one image per page from a MediaStore cursor, with a position indicator and share, delete and
 * slideshow controls. initData reads the mode, the start position and the slide interval; initView
 * wires the views and posts startLoader, which uses the mode as the loader id. onCreateLoader
 * queries either all pictures or one bucket, and onLoadFinished swaps the cursor into the adapter
 * and restores the position. currentPosition is shared by the scroll listener, the slideshow
 * runnable and the click handlers. The slideshow reschedules itself on the RecyclerView and is
 * stopped in onStop.
 */
package com.callalin.activities.image;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import common.DeleteTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callalin.activities.base.BaseActivity;
import com.callalin.widget.CustomTextView;
import com.callalin.widget.SpeedyLinearLayoutManager;
import com.sneakergif.whisper2.R;

import share.ShareChannel;
import share.ShareUtils;

import app.support.AnalyticsUtil;
import app.support.AppUtils;
import app.support.ConfigManager;

public class ImagePreviewActivity extends BaseActivity
    implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
  private static String TAG = "ImagePreviewActivity1";
  RecyclerView recyclerView;
  PreviewImageAdapter adapter;
  ImageView backIcon;
  /**
   * Serves as the loader id and decides which of the lock, unlock and recover icons stay visible;
   * it is read from the intent extra "mode".
   */
  private int mode;
  View topBar;
  View bottomBar;
  /**
   * Index of the page shown. It is set from the intent, from the loader args, and by the scroll
   * listener once scrolling settles.
   */
  int currentPosition;
  ImageView shareIcon;
  /**
   * Remembered so that onCreateLoader can rebuild the same query when it is called without a
   * bundle.
   */
  String lastDirectoryId;
  String directoryName;
  /**
   * Number of rows in the current cursor. It stays 0 until the first load finishes, and the share
   * handler relies on that.
   */
  int itemCount = 0;
  private boolean isPlaying = false;
  ImageView unlockIcon;
  ImageView playIcon;
  ImageView deleteIcon;
  ImageView infoIcon;
  View rootLayout;
  /**
   * Holds milliseconds; the starting value of 2 seconds is only used when the configured interval
   * is 0.
   */
  private int slideInterval = 2000;
  CustomTextView indicatorView;
  ImageView recoverIcon;
  ImageView lockIcon;
  View titleBarLayout;

  /**
   * Slideshow step: it advances one page and re-posts itself after slideInterval. On the last page
   * it stops playback and shows the bars with a replay icon.
   */
  private Runnable slideRunnable =
      new Runnable() {
        @Override
        public void run() {
          if (currentPosition < adapter.getItemCount() - 1) {
            // the position itself is updated by the scroll listener once scrolling stops
            recyclerView.smoothScrollToPosition(currentPosition + 1);
            recyclerView.postDelayed(slideRunnable, slideInterval);

          } else {
            // isPlaying is true here, so this call turns it false, which clears the keep-screen-on
            // flag and removes any pending step.
            togglePlayback();
            playIcon.setImageResource(R.drawable.ic_replay_white);
            titleBarLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            AnalyticsUtil.trackEvent("play_slide_end", mActivity);
          }
        }
      };

  /**
   * Modes 1, 2 and 3 each hide two of the three lock, unlock and recover icons; any other mode
   * leaves all three visible. For example, mode 2 leaves only unlock visible.
   */
  private void applyModeVisibility() {
    if (mode == 1) {
      recoverIcon.setVisibility(View.GONE);
      unlockIcon.setVisibility(View.GONE);

    } else if (mode == 2) {
      recoverIcon.setVisibility(View.GONE);
      lockIcon.setVisibility(View.GONE);
    } else if (mode == 3) {
      lockIcon.setVisibility(View.GONE);
      unlockIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Starts or stops the slideshow. Starting on the last page first rewinds to page 0 so the show
   * can run again; for example, with 5 items at position 4 it jumps to 0 and shows 1/5.
   */
  private void togglePlayback() {
    isPlaying = !isPlaying;
    AppUtils.logDebug(TAG, "isPlaying =" + isPlaying);
    if (isPlaying) {

      if (currentPosition == adapter.getItemCount() - 1) {
        currentPosition = 0;
        recyclerView.scrollToPosition(0);
        indicatorView.setText(String.format("%s/%s", currentPosition + 1, itemCount));
      }
      playIcon.setImageResource(R.drawable.ic_pause);
      // The keep-screen-on flag is added here and cleared when playback stops.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // The first step runs only after one full interval, so the current page stays on screen that
      // long.
      recyclerView.postDelayed(slideRunnable, slideInterval);
      AnalyticsUtil.trackEvent("play_slide", this);
    } else {
      playIcon.setImageResource(R.drawable.ic_play2);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      recyclerView.removeCallbacks(slideRunnable);
    }
  }

  private void onAdapterItemClick(Object data, int position) {
    toggleControls();
  }

  /**
   * Passes the intent extras as the loader args, so onCreateLoader sees dir_id, dir_name and pos.
   */
  private void startLoader() {
    LoaderManager.getInstance(this).initLoader(mode, getIntent().getExtras(), this);
  }

  /**
   * Clearing the pending hide first keeps repeated calls from stacking several hides; the bars
   * then hide again after 3 seconds.
   */
  private void showControls() {
    titleBarLayout.removeCallbacks(hideControlsRunnable);

    titleBarLayout.setVisibility(View.VISIBLE);
    // topBar is the same view as titleBarLayout (see initView), so this repeats the call above.
    topBar.setVisibility(View.VISIBLE);
    titleBarLayout.postDelayed(hideControlsRunnable, 3000);
  }

  private void shareFile(String sharePath) {
    AppUtils.logDebug(TAG, "sharePath =" + sharePath);

    shareImage(sharePath);
  }

  /**
   * An empty path, which getPathAt returns when no row exists, does nothing. Otherwise DeleteTask
   * runs with this activity and the path, but only when the dialog's button callback fires.
   */
  private void confirmDelete(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }

    MaterialDialog.SingleButtonCallback dialogClickListener =
        new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog md, @NonNull DialogAction dialogAction) {

            new DeleteTask() {}.execute(ImagePreviewActivity.this, path);
          }
        };

    AppUtils.showMessageDialog(
        this,
        getString(R.string.delete_file),
        getString(R.string.delete_hint),
        dialogClickListener);

  }

  private void shareImage(String imagePath) {

    AnalyticsUtil.trackEvent("share_img", this);
    // Shares the single file path through the MORE channel, with empty text and no callback.
    ShareUtils.share(this, imagePath, "", ShareChannel.MORE, null);
  }

  @Override
  public void finish() {
    super.finish();
    AppUtils.logDebug(TAG, "finishing");
  }

  /**
   * Posted by showControls. Because it calls toggleControls, it hides the bars only if they are
   * still visible, and shows them again if the user has hidden them in the meantime. The
   * isFinishing check skips view work on a closing screen.
   */
  private Runnable hideControlsRunnable =
      new Runnable() {
        @Override
        public void run() {
          if (!isFinishing()) toggleControls();
        }
      };

  @Override
  public void onUserInteraction() {
  }

  /**
   * Hides both bars if either is visible, otherwise shows both; INVISIBLE keeps their layout
   * space. Any pending auto-hide is cancelled so that a tap wins over the timer.
   */
  private void toggleControls() {
    titleBarLayout.removeCallbacks(hideControlsRunnable);

    if (titleBarLayout.getVisibility() == View.VISIBLE
        || bottomBar.getVisibility() == View.VISIBLE) {
      titleBarLayout.setVisibility(View.INVISIBLE);
      bottomBar.setVisibility(View.INVISIBLE);
    } else {
      titleBarLayout.setVisibility(View.VISIBLE);
      bottomBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void initData() {
    // Defaults to mode 1.
    mode = getIntent().getIntExtra("mode", 1);
    // Start page; it may be replaced by the "pos" value in the loader args inside onCreateLoader.
    currentPosition = getIntent().getIntExtra("pos", 0);

    // Configured interval in seconds, with the resource value as the default. A value of 0 keeps
    // the 2000 ms default; any other value is converted by secondsToMillis.
    int interval =
        ConfigManager.getInstance()
            .getInt(
                getString(R.string.slide_playing_key),
                getResources().getInteger(R.integer.default_interval));
    if (interval != 0) {
      slideInterval = AppUtils.secondsToMillis(interval);
    }
  }

  @Override
  protected void initView() {
    overridePendingTransition(R.anim.slide_up, R.anim.do_nothing);
    // The full-screen window flag, applied as both the flag and its mask.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_image_preview);

    recyclerView = findViewById(R.id.recycle_view);
    indicatorView = findViewById(R.id.tv_indicator);
    deleteIcon = findViewById(R.id.ivDelete);
    shareIcon = findViewById(R.id.ivShare);
    unlockIcon = findViewById(R.id.ivUnLock);
    infoIcon = findViewById(R.id.ivInfo);
    playIcon = findViewById(R.id.ivPlay);
    backIcon = findViewById(R.id.iv_back);
    recoverIcon = findViewById(R.id.ivRecover);
    lockIcon = findViewById(R.id.ivLock);

    titleBarLayout = findViewById(R.id.layoutTitleBar);
    bottomBar = findViewById(R.id.layoutBottomBar);
    // topBar is an alias of the title bar, not a separate view.
    topBar = titleBarLayout;

    rootLayout = findViewById(R.id.layoutRoot);

    titleBarLayout.setVisibility(View.VISIBLE);
    shareIcon.setOnClickListener(this);
    playIcon.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    deleteIcon.setOnClickListener(this);
    unlockIcon.setOnClickListener(this);
    infoIcon.setOnClickListener(this);
    lockIcon.setOnClickListener(this);
    recoverIcon.setOnClickListener(this);

    // Must run after the icon lookups above, since it hides some of those icons according to the
    // mode.
    applyModeVisibility();
    showControls();

    SpeedyLinearLayoutManager speedyLinearLayoutManager =
        new SpeedyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

    // The adapter starts with no cursor; onLoadFinished swaps one in later.
    adapter = new PreviewImageAdapter(this, null);
    recyclerView.setLayoutManager(speedyLinearLayoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setItemClickListener(this::onAdapterItemClick);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
          }

          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            AppUtils.logDebug(TAG,"onScrollStateChanged state ="+newState);
            // After a fling or a slideshow scroll settles, the last visible index is taken as the
            // current page, and the indicator shows it one-based; for example, index 2 of 7 shows
            // 3/7.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {



              int lastVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
                      .findLastVisibleItemPosition();
              currentPosition = lastVisibleItemIndex;
              indicatorView.setText(String.format("%s/%s", lastVisibleItemIndex+1, itemCount));
            }
          }
        });

    // Makes each fling stop on one page, which the idle-state handling above depends on.
    SnapHelper helper = new PagerSnapHelper();
    helper.attachToRecyclerView(recyclerView);

    if (getActionBar() != null) getActionBar().hide();

    // Posted to the view's message queue, so the loader starts only after initView has finished.
    deleteIcon.post(this::startLoader);

    AnalyticsUtil.trackEvent("img_preview", this);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    AppUtils.logDebug(TAG, "onLoadFinished");

    if (cursor == null) {
      AppUtils.logDebug(TAG, "returning because data is null");
      return;
    }

    AppUtils.logDebug(TAG, "cursor count " + cursor.getCount());

    int loaderId = loader.getId();
    // Only ids 1 to 3, the ones startLoader can produce, update the list; results under any other
    // id are ignored.
    if (loaderId == 1
        || loaderId == 2
        || loaderId == 3) {

      if (adapter == null) {
        adapter = new PreviewImageAdapter(this, cursor);
        recyclerView.setAdapter(adapter);
      } else adapter.swapCursor(cursor);

      itemCount = adapter.getItemCount();

      // An empty result closes the viewer. A single item hides the play button because there is no
      // next page to advance to.
      if (itemCount == 0) {
        finish();
        AppUtils.logDebug(TAG, "count 0 finishing");
        return;
      } else if (itemCount == 1) {
        playIcon.setVisibility(View.GONE);
      } else {
        playIcon.setVisibility(View.VISIBLE);
      }

      if (currentPosition >= itemCount) { // keep the position inside a list that got shorter
        // For example, with 4 items and position 5, 5 % 4 gives 1.
        currentPosition = currentPosition % itemCount;
      }

      recyclerView.scrollToPosition(currentPosition);
      indicatorView.setText(String.format("%s/%s", currentPosition + 1, itemCount));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppUtils.logDebug(TAG, "result requestCode=" + requestCode + " resultCode=" + resultCode);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    AppUtils.logDebug(TAG, "onBackPressed");
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.ivShare:
        // The modulo keeps the index in range; before any data is loaded there is nothing to share.
        if (itemCount > 0) shareFile(adapter.getPathAt(currentPosition % itemCount));
        break;

      case R.id.iv_back:
        onBackPressed();
        break;

      case R.id.ivDelete:
        // Unlike share, the position is not reduced modulo the count; confirmDelete ignores the
        // empty path returned for a missing row.
        confirmDelete(adapter.getPathAt(currentPosition));
        break;

      case R.id.ivPlay:
        togglePlayback();
        break;
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
    AppUtils.logDebug(TAG, "onCreateLoader");

    // Ids 1 to 3 share one query; any other id returns null.
    switch (id) {
      case 1:
      case 2:
      case 3:

        String directoryId = "";

        String directoryName = "";
        // A bundle carries the chosen directory, which is remembered in fields; its pos also
        // replaces the start position. Without a bundle the remembered directory is reused.
        if (bundle != null) {
          directoryId = bundle.getString("dir_id", "");
          directoryName = bundle.getString("dir_name");
          currentPosition = bundle.getInt("pos", 0);

          lastDirectoryId = directoryId;
          this.directoryName = directoryName;

        } else {
          directoryId = lastDirectoryId;
          directoryName = this.directoryName;
        }

        AppUtils.logDebug(TAG, "directory_id=" + directoryId + "directoryName=" + directoryName);
        AppUtils.logDebug(TAG, "mLastDirectoryId=" + lastDirectoryId);

        CursorLoader loader = null;
        if ("".equalsIgnoreCase(directoryId)) { // an empty directory id loads all pictures on the device
          // Only the file path and the row id are read; the adapter takes the path from the _data
          // column.
          loader =
              new CursorLoader(
                  this,
                  Media.EXTERNAL_CONTENT_URI,
                  new String[] {Media.DATA, BaseColumns._ID},
                  null,
                  null,
                  "datetaken DESC");
        } else { // otherwise only the pictures of that directory are loaded
          // The bucket id is passed as a bound selection argument rather than placed into the
          // query text.
          loader =
              new CursorLoader(
                  this,
                  Media.EXTERNAL_CONTENT_URI,
                  new String[] {Media.DATA, BaseColumns._ID},
                  Media.BUCKET_ID + " = ? ",
                  new String[] {directoryId},
                  Media.DATE_TAKEN + " DESC ");
        }

        return loader;
    }
    return null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    AppUtils.logDebug(TAG, "onDestroy");

    // Cancels a pending auto-hide so it cannot fire after destruction; the null check covers a
    // view that was never looked up.
    if (titleBarLayout != null) {
      titleBarLayout.removeCallbacks(hideControlsRunnable);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    AppUtils.logDebug(TAG, "loader reset");
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Stopping the screen ends any running slideshow, which also clears keep-screen-on and the
    // pending slide step.
    if (recyclerView != null && isPlaying) {
      togglePlayback();
    }
  }

  @Override
  protected void recycleData() {
    // Destroys the loader under the same id it was started with (the mode), then closes the
    // adapter.
    LoaderManager.getInstance(this).destroyLoader(mode);

    if (adapter != null)adapter.close();
  }
}
