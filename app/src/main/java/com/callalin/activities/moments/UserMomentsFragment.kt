/*
 * Shows a paged, pull-to-refresh list of moment posts, either the signed-in user's own or another
 * user's, chosen by the view model's isMyMoments. onCreateView inflates the binding and creates
 * the view model. onViewCreated then passes the arguments to it, builds the list and adapter,
 * subscribes to its events, wires the listeners and requests the first page, in that order.
 * Results come back as action-tagged resources that replace or extend the adapter's posts and
 * toggle the empty view. Likes and deletes change the adapter's data at once, while the request
 * runs in the background.
 */
package com.callalin.activities.moments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callalin.activities.base.BaseVmFragment
import com.callalin.activities.user.OtherUserProfileActivity
import com.callalin.entity.LikeUserInfo
import com.callalin.entity.MediaInfo
import com.callalin.entity.PostResponseInfo
import com.sneakergif.whisper.databinding.FragmentMyMomentsBinding
import com.sneakergif.whisper2.R
import listener.PostItemListener
import reactive.DisposableResource
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.report.ReportHelper
import app.support.AppUtils
import app.support.UserSession

class UserMomentsFragment : BaseVmFragment(), PostItemListener {
    private var viewModel: MomentsVm? = null
    /**
     * Assigned in onCreateView; the observer and listeners read it, so touching it before
     * inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMyMomentsBinding
    private var disposable: DisposableResource? = null
    /**
     * Created in initRecyclerView; the observer dereferences it with !!, which is why the observer
     * is registered only after initRecyclerView.
     */
    private var adapter: FriendCircleAdapter? = null
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The as cast throws ClassCastException if the inflated layout does not produce this
        // binding type.
        val binding = inflateBinding(
            inflater,
            R.layout.fragment_my_moments,
            container
        ) as FragmentMyMomentsBinding
        this.viewModel = createViewModel(this, MomentsVm::class.java)
        // Hands the view model and fragment to the layout so binding expressions can reach them.
        binding.setViewModel(this.viewModel)
        binding.setFragment(this)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The super qualifier picks the base fragment's implementation explicitly.
        super<BaseVmFragment>.onViewCreated(view, savedInstanceState)
        // Runs before initRecyclerView and loadPosts, both of which read isMyMoments and userId
        // from the view model.
        viewModel?.initArguments(arguments)
        initRecyclerView(view)
        observeViewModel()
        bindListeners()
        loadPosts(false)
    }

    private fun observeViewModel() {
        viewModel?.eventData()?.observe(
            viewLifecycleOwner
        ) { resource ->
            binding.refreshList.refreshLayout.finishRefresh()
            binding.refreshList.refreshLayout.finishLoadMore()
            // A plain _success action replaces the whole list and a _more_success action appends a
            // page. Error actions show a toast, and unknown actions are ignored.
            when (resource.action()) {
                "get_my_post_more_success" -> {
                    adapter!!.addPosts(resource.payload() as List<PostResponseInfo>)
                }

                "error" -> AppUtils.showErrorToast(requireActivity(), resource.payload())
                "get_my_post_success" -> {
                    // The first page replaces all rows. For example, a refresh returning 0 posts
                    // after 5 were shown empties the adapter and shows the empty view with the
                    // no_moments hint.
                    val list = resource.payload() as List<PostResponseInfo>
                    adapter!!.setPosts(list)
                    loaded = true
                    if (list.isEmpty()) {
                        binding.emptyLayout.emptyView.visibility = View.VISIBLE
                        binding.emptyLayout.tvEmptyHint.text = getString(R.string.no_moments)
                    } else {
                        binding.emptyLayout.emptyView.visibility = View.GONE
                    }
                }

                "delete_post_success" -> AppUtils.logDebug(TAG, "delete post success")

                "get_user_post_more_success" -> {
                    adapter!!.addPosts(resource.payload() as List<PostResponseInfo>)
                }

                "get_user_post_success" -> {
                    // Same handling as get_my_post_success, for another user's posts.
                    val list = resource.payload() as List<PostResponseInfo>
                    adapter!!.setPosts(list)
                    loaded = true
                    if (list.isEmpty()) {
                        binding.emptyLayout.emptyView.visibility = View.VISIBLE
                        binding.emptyLayout.tvEmptyHint.text = getString(R.string.no_moments)
                    } else {
                        binding.emptyLayout.emptyView.visibility = View.GONE
                    }
                }

                "get_user_post_error" ->
                    AppUtils.showErrorToast(requireActivity(), resource.payload())

                "delete_post_error" ->
                    AppUtils.showErrorToast(requireActivity(), resource.payload())
                else -> {}
            }
        }
    }

    private fun initRecyclerView(view: View) {
        val rv_dataList = view.findViewById<RecyclerView>(R.id.dataList)!!
        rv_dataList.layoutManager = LinearLayoutManager(
            requireActivity()
        )
        val dividerItemDecoration =
            DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val drawable: Drawable?
        if (viewModel!!.isMyMoments()) {
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_background))
            binding.emptyLayout.tvAction.setVisibility(View.VISIBLE)
            binding.emptyLayout.tvAction.text = getString(R.string.post_first_post)
            binding.emptyLayout.tvEmptyHint.setTextColor(
                ContextCompat.getColor(requireContext(),
                R.color.black_transparent_50_percent)
            )
            // getDrawable returns null if the resource cannot be loaded, and the !! below would
            // then throw.
            drawable = ContextCompat.getDrawable(
                activity?.applicationContext!!, R.drawable.moments_divider
            )
            dividerItemDecoration.setDrawable(drawable!!)
            val layoutParams = binding.contentLayout.getLayoutParams()
            // The margin is set only when the content layout's params support margins.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = AppUtils.dpToPx(requireContext(), 50f)
            }
        } else {
            binding.rootLayout.setBackgroundColor( ContextCompat.getColor(requireContext(), R.color.dark_background_2))
            binding.emptyLayout.tvEmptyHint.setTextColor(
                ContextCompat.getColor(requireContext(),
                R.color.white_transparent_50_percent)
            )
            binding.emptyLayout.tvAction.setVisibility(View.GONE)
            drawable = ContextCompat.getDrawable(
                activity?.applicationContext!!, R.drawable.moments_divider_dark
            )
            dividerItemDecoration.setDrawable(drawable!!)
        }
        rv_dataList.addItemDecoration(dividerItemDecoration)
        // Shows the loading text until the first result replaces it with no_moments or hides the
        // empty view.
        binding.emptyLayout.tvEmptyHint.text = getString(R.string.loading)

        // The adapter also receives the own-moments flag so it can render rows for that mode.
        adapter = FriendCircleAdapter(requireContext(), rv_dataList, viewModel!!.isMyMoments())
        rv_dataList.adapter = adapter
    }

    /**
     * 加-载帖子
     */
    private fun loadPosts(loadMore: Boolean) {
        // Does nothing if the view model was never created.
        val vm = viewModel ?: return
        if (vm.isMyMoments()) vm.loadMyPosts(loadMore)
        else vm.loadUserPosts(loadMore, vm.userId())
    }

    @SuppressLint("CheckResult")
    fun bindListeners() {
        // Pull-to-refresh and load-more share loadPosts, differing only in its loadMore flag.
        binding.refreshList.refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            onRefresh(refreshLayout)
        }
        binding.refreshList.refreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            onLoadMore(refreshLayout)
        }
        binding.emptyLayout.tvAction.setOnClickListener { v -> onPublishClick(v) }
        binding.refreshList.dataList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide.with refuses a destroyed activity, so scroll events after teardown are
                // ignored.
                if (!AppUtils.isActivityAlive(activity)) {
                    return
                }
                // Image requests are paused while the list is dragged or flinging and resumed once
                // it settles, so off-screen loads do not compete with scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (this@UserMomentsFragment.isAdded) {
                        Glide.with(requireActivity()).resumeRequests()
                    }
                } else {
                    Glide.with(requireActivity()).pauseRequests()
                }
            }
        })
        // Works only because initRecyclerView has already created the adapter; with a null
        // adapter, no post clicks would reach this fragment.
        adapter?.setOnPostListener(this)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh loads the first page again (loadMore false), load-more the next page.
        loadPosts(false)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPosts(true)
    }

    private fun onPublishClick(v: View?) {
        // Request code 120 is matched in onActivityResult to reload after a successful publish.
        startActivityForResult(
            Intent(
                activity,
                PublishMomentsActivity::class.java
            ), 120
        )
    }

    override fun onLikeUserClick(likeUserInfo: LikeUserInfo?) {
        // Returns without navigating when the tapped liker is the user whose moments are listed,
        // or when shouldSkipProfile says so. Otherwise it opens that user's profile.
        if (TextUtils.equals(likeUserInfo?.uid, viewModel?.userId())) return
        if (viewModel?.shouldSkipProfile(likeUserInfo!!.uid)!!) return
        val intent = Intent(requireActivity(), OtherUserProfileActivity::class.java)
        intent.putExtra("user_id", likeUserInfo.uid)
        intent.putExtra("show_send_gift_hint", true)
        startActivityForResult(intent, 101)
    }

    /**
     * Lets callers outside the fragment reload the first page.
     */
    fun refresh() {
        loadPosts(false)
    }

    fun showMoreMenu(postResponseInfo: PostResponseInfo?) {
        val moreItems = ArrayList<String>()
        moreItems.add(getString(R.string.report_sb))
        val builder = AlertDialog.Builder(
            requireContext()
        )
        // The chosen item is matched by its text; the only entry is report, which reports with the
        // post's uid as a string.
        builder.setItems(moreItems.toTypedArray<CharSequence>()) { _, which ->
            if (moreItems[which] == getString(R.string.report_sb)) {
                ReportHelper.reportFragment(
                    this@UserMomentsFragment, postResponseInfo?.uid
                        .toString(), 0
                )
            }
        }
        builder.show()
    }


    @SuppressLint("CheckResult")
    override fun onDeleteClick(position: Int, postResponseInfo: PostResponseInfo?) {
        // After confirmation, the delete request is sent and the row is removed at once, without
        // waiting for delete_post_success or delete_post_error. Deleting the last of 1 post leaves
        // a count of 0 and shows the empty view.
        AppUtils.showCancelConfirmDialog(requireActivity(), R.string.hint, R.string.sure_to_delete_post) { _, _ ->
            viewModel?.deletePost(postResponseInfo?.postId.toString())
            adapter?.removePost(position)
            if (adapter?.getItemCount() == 0) {
                binding.emptyLayout.emptyView.visibility = View.VISIBLE
                binding.emptyLayout.tvEmptyHint.text = getString(R.string.no_moments)
            } else {
                binding.emptyLayout.emptyView.visibility = View.GONE
            }
        }
    }

    override fun onLikeClick(likePos: Int, postResponseInfo: PostResponseInfo?) {
        // Built from the session for the current user. remove below relies on LikeUserInfo
        // equality to find the matching entry.
        val likeUserInfo = LikeUserInfo(
            UserSession.getUid(requireContext()),
            UserSession.getNickName(requireContext()))
        // The branch is chosen by the old liked state. For example, with isLiked true and
        // likeCount 5, an unlike is sent, the count becomes 4, the user is removed from the
        // likers, and isLiked becomes false.
        if (postResponseInfo!!.isLiked) {
            viewModel?.unlikePost(postResponseInfo.postId.toString())
            postResponseInfo.likeCount = postResponseInfo.likeCount - 1
            if (!AppUtils.isListEmpty(postResponseInfo.likeUserInfoList)) {
                postResponseInfo.likeUserInfoList.remove(likeUserInfo)
            }
        } else {
            viewModel?.likePost(postResponseInfo.postId.toString())
            postResponseInfo.likeCount = postResponseInfo.likeCount + 1

            // A fresh list is used whenever isListEmpty reports empty, so the add below always has
            // a list to insert into.
            if (AppUtils.isListEmpty(postResponseInfo.likeUserInfoList)) {
                postResponseInfo.likeUserInfoList = ArrayList()
            }
            // Inserted at index 0 so the current user appears first among the likers.
            postResponseInfo.likeUserInfoList.add(0, likeUserInfo)
        }
        // Flipped only after both branches have read the previous value.
        postResponseInfo.isLiked = !postResponseInfo.isLiked
        // Redraws just this row with the locally updated count and likers.
        adapter?.notifyItemChanged(likePos)
    }


    override fun onMoreClick(position: Int, postResponseInfo: PostResponseInfo?) {
        showMoreMenu(postResponseInfo)
    }

    override fun onMediaClick(position: Int, list: List<MediaInfo>?) {
        val intent = Intent(requireActivity(), MomentsPreviewActivity::class.java)
        intent.putExtra("current_pos", position)
        // The as cast requires the adapter to pass an ArrayList; a null list makes the cast throw.
        intent.putParcelableArrayListExtra("media_list", list as ArrayList<MediaInfo>)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the publish screen (request code 120) reloads the first
        // page. A cancelled publish leaves the list as it is.
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                loadPosts(false)
            }
        }
    }

    companion object {
        /**
         * Tag for the debug log written when a delete succeeds.
         */
        private const val TAG = "UserMomentsFragment"
    }


}
