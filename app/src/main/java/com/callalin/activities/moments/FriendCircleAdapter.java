/*
 * Holds moment posts for a RecyclerView in its own list. setPosts replaces that list for a first
 * page, addPosts appends later pages and removePost takes one out, each followed by the matching
 * notify call. Binding fills one item layout per post and rebuilds the image strip and the likers
 * line each time. Texts are black on one's own moments and white otherwise. Every tap goes to the
 * PostItemListener, if one is set, with the holder's current position and the post.
 */
package com.callalin.activities.moments;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callalin.entity.MediaInfo;
import com.callalin.entity.PostResponseInfo;
import com.sneakergif.whisper2.R;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;
import app.support.LikeSpanBuilder;
import listener.PostItemListener;

/**
 * The posts of a moments list: each with its author, text, images, like count and the line of
 * likers. One's own posts offer delete, another user's a menu (report); taps go to the listener.
 */
public class FriendCircleAdapter extends RecyclerView.Adapter<FriendCircleAdapter.PostHolder> {
    private final Context context;
    /**
     * Kept only so that setPosts can scroll back to the top.
     */
    private final RecyclerView recyclerView;
    /**
     * Fixed at construction. It picks the text color and whether delete or more is shown.
     */
    private final boolean isMyMoments;
    /**
     * The adapter's own list: setPosts and addPosts copy entries into it, so the caller's list is
     * not held.
     */
    private final List<PostResponseInfo> posts = new ArrayList<>();
    /**
     * May be null, so every tap handler checks it first.
     */
    private PostItemListener listener;

    public FriendCircleAdapter(Context context, RecyclerView recyclerView, boolean isMyMoments) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.isMyMoments = isMyMoments;
    }

    public void setOnPostListener(PostItemListener listener) {
        this.listener = listener;
    }

    /** Replaces the list (a first page) and shows its top. */
    public void setPosts(List<PostResponseInfo> list) {
        posts.clear();
        posts.addAll(list);
        notifyDataSetChanged();
        // After a replacement the view jumps to the first post instead of keeping the old scroll
        // offset.
        recyclerView.scrollToPosition(0);
    }

    public void addPosts(List<PostResponseInfo> list) {
        // For example, with 10 posts held and 10 added, the range 10 to 19 is reported as inserted
        // and the rows above are not rebound.
        int start = posts.size();
        posts.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removePost(int position) {
        // Positions out of range are ignored, such as -1 from a row that is no longer bound.
        if (position >= 0 && position < posts.size()) {
            posts.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, int position) {
        PostResponseInfo post = posts.get(position);
        int textColor = isMyMoments ? Color.BLACK : Color.WHITE;
        holder.tvNickname.setText(post.getNickName());
        holder.tvText.setText(post.getText());
        // The liked or unliked string is chosen by post.isLiked(), and the like count is its
        // format argument.
        holder.tvLike.setText(context.getString(post.isLiked() ? R.string.liked_count : R.string.like_count, post.getLikeCount()));
        // All six text views take the color, including both delete and more, even though only one
        // of them is visible.
        for (TextView view : new TextView[]{holder.tvNickname, holder.tvText, holder.tvLike, holder.tvDelete, holder.tvMore, holder.tvLikers}) {
            view.setTextColor(textColor);
        }
        // Exactly one of delete and more is shown: delete on one's own moments, more on another
        // user's.
        holder.tvDelete.setVisibility(isMyMoments ? View.VISIBLE : View.GONE);
        holder.tvMore.setVisibility(isMyMoments ? View.GONE : View.VISIBLE);

        // A recycled holder still holds the previous post's images, so the strip is emptied before
        // it is rebuilt.
        holder.layoutMedia.removeAllViews();
        List<MediaInfo> mediaList = post.getMediaInfoList();
        // Each image is an 80 dp square with a 4 dp gap to its right, converted to pixels for this
        // screen.
        int size = AppUtils.dpToPx(context, 80);
        // A null media list skips the loop and leaves the strip empty.
        for (int i = 0; mediaList != null && i < mediaList.size(); i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = AppUtils.dpToPx(context, 4);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            Glide.with(context).load(mediaList.get(i).getUrl()).into(image);
            // The index is copied into a final local so the lambda can use it. The listener gets
            // that index and the whole list, so it can start at the tapped image.
            final int index = i;
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMediaClick(index, mediaList);
                }
            });
            holder.layoutMedia.addView(image);
        }

        SpannableStringBuilder likers = LikeSpanBuilder.buildLikedUsersText(context, post.getLikeUserInfoList(),
                userInfo -> {
                    if (listener != null) {
                        listener.onLikeUserClick(userInfo);
                    }
                });
        // A null result means there is no likers text, and the line is hidden. Otherwise it is
        // shown with the built spans.
        holder.tvLikers.setVisibility(likers == null ? View.GONE : View.VISIBLE);
        holder.tvLikers.setText(likers);
        // Without LinkMovementMethod, the clickable spans of the likers' names would not receive
        // taps.
        holder.tvLikers.setMovementMethod(LinkMovementMethod.getInstance());

        holder.tvLike.setOnClickListener(v -> {
            if (listener != null) {
                // The position is taken at the moment of the tap, not the bind, so it stays
                // correct after rows above were inserted or removed. It can be -1 for a row being
                // removed, which removePost ignores.
                listener.onLikeClick(holder.getAdapterPosition(), post);
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(holder.getAdapterPosition(), post);
            }
        });
        holder.tvMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreClick(holder.getAdapterPosition(), post);
            }
        });
    }

    /**
     * Looks up the seven views once per row view, so binds reuse them.
     */
    static class PostHolder extends RecyclerView.ViewHolder {
        final TextView tvNickname;
        final TextView tvText;
        final LinearLayout layoutMedia;
        final TextView tvLike;
        final TextView tvDelete;
        final TextView tvMore;
        final TextView tvLikers;

        PostHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_post_nickname);
            tvText = itemView.findViewById(R.id.tv_post_text);
            layoutMedia = itemView.findViewById(R.id.layout_post_media);
            tvLike = itemView.findViewById(R.id.tv_post_like);
            tvDelete = itemView.findViewById(R.id.tv_post_delete);
            tvMore = itemView.findViewById(R.id.tv_post_more);
            tvLikers = itemView.findViewById(R.id.tv_post_likers);
        }
    }
}
