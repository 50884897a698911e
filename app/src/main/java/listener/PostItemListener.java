package listener;

import com.callalin.entity.LikeUserInfo;
import com.callalin.entity.MediaInfo;
import com.callalin.entity.PostResponseInfo;

import java.util.List;

/**
 * What a tap on a post of the moments list asks for: a liker's profile, deleting, liking or
 * unliking the post, its menu, or one of its images.
 */
public interface PostItemListener {
    void onLikeUserClick(LikeUserInfo likeUserInfo);

    void onDeleteClick(int position, PostResponseInfo postResponseInfo);

    void onLikeClick(int position, PostResponseInfo postResponseInfo);

    void onMoreClick(int position, PostResponseInfo postResponseInfo);

    /**
     * Receives the post's whole media list together with a position.
     */
    void onMediaClick(int position, List<MediaInfo> list);
}
