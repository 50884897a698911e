/*
 * Exercises the moments screens end to end under Robolectric. Each test logs users in through the
 * app's API client against the backend that TestBackend starts, publishes and likes posts as those
 * users, and saves one user as the viewer. It then opens MyMomentsActivity or
 * OtherUserProfileActivity and reads the RecyclerView. await pumps the main looper in 20 ms steps
 * between checks so that callbacks posted from network work get delivered. text scrolls a position
 * into view and waits for its view holder, because the recycler binds only rows on screen.
 */
package com.callalin.activities.moments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.TestBackend
import app.span.UserSpan
import app.support.UserSession
import backend.SneakerServer
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.activities.report.ViolationReportActivity
import com.callalin.activities.user.OtherUserProfileActivity
import com.callalin.entity.MediaInfo
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.OperatePostRequest
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import com.callalin.entity.response.UserInfo
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sneakergif.whisper2.R
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The moments jobs from their start: the list hosted by its activities, the backend stand-in
 * holding posts published through the app's API client, and the report screens.
 */
@RunWith(RobolectricTestRunner::class)
class UserMomentsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        TestBackend.start()
        // A device has its ANDROID_ID, which signing reads; Robolectric's has none.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
    }

    private fun login(account: String, nickName: String): UserInfo {
        // Login is a two-step exchange: the code requested here is read back from
        // SneakerServer.sentCode and then traded for the user through loginOrRegister.
        ApiClient.getInstance().sendCode(SendCodeRequest().apply { this.account = account }).execute()
        val check = UserCheckCodeRequest().apply { this.account = account; checkCode = SneakerServer.sentCode(account) }
        // The response data is untyped, so it goes through a Gson JSON tree, which lets a field be
        // added before the data is mapped to UserInfo.
        val user = Gson().toJsonTree(ApiClient.getInstance().loginOrRegister(check).execute().body()!!.data).asJsonObject
        // The nickname is set only on this local copy. Screens that read users from the backend
        // show user<uid>, while the liker line shows the saved viewer's own name, as in "Ann,
        // user…".
        user.addProperty("nickName", nickName)
        return Gson().fromJson(user, UserInfo::class.java)
    }

    private fun signIn(user: UserInfo) {
        // The screens opened afterwards take this saved user as the viewer, which decides between
        // the delete button and the more button on each post.
        UserSession.saveUser(context, user)
    }

    private fun part(name: String, value: String) = MultipartBody.Part.createFormData(name, value)

    /** Publishes through the app's API client, as PublishMomentsActivity does; returns the post id. */
    private fun publish(user: UserInfo, text: String, images: Int = 0): Long {
        // With images = 0 the range 1..0 is empty, so no file parts are sent. Part n carries the
        // bytes 1, 2, n, which lets the preview test recognise the second image by the bytes 1, 2,
        // 2.
        val files = (1..images).map {
            MultipartBody.Part.createFormData("files", "p$it.jpg", RequestBody.create(MediaType.parse("image/jpeg"), byteArrayOf(1, 2, it.toByte())))
        }
        val response = ApiClient.getInstance().publishPost(part("id", "0"), part("userId", user.uid.toString()), part("text", text),
            part("publishTime", System.currentTimeMillis().toString()), part("like", "0"), files).blockingFirst()
        assertTrue(response.msg, response.isSuccess)
        // Gson reads the untyped map's JSON numbers as Double, hence the Double cast before
        // toLong.
        return ((response.data as Map<*, *>)["postId"] as Double).toLong()
    }

    private fun <T : ApiRequest> signed(user: UserInfo, request: T): T {
        request.setUid(user.uid)
        request.setSessionKey(user.sessionKey)
        // generateSign runs last, after the uid and session key are set. It is the signing that
        // reads the ANDROID_ID put in startBackend.
        request.generateSign()
        return request
    }

    private fun like(user: UserInfo, postId: Long) =
        assertTrue(ApiClient.getInstance().likePost(signed(user, OperatePostRequest().apply { setPostId(postId) })).blockingFirst().isSuccess)

    private fun await(what: String, done: () -> Boolean) {
        // The loop gives up after 300 rounds, which is about 6 s of looper time plus 3 s of real
        // sleep. The sleep gives background threads time to finish their real HTTP calls.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

    private inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun list(activity: Activity): RecyclerView = activity.find(R.id.dataList)

    /**
     * This counts the adapter's items, not the rows on screen, so it holds even when the list is
     * longer than the viewport.
     */
    private fun awaitPosts(activity: Activity, count: Int) = await("$count posts") { list(activity).adapter!!.itemCount == count }

    private fun text(activity: Activity, position: Int, id: Int): TextView {
        // The view holder exists only after a layout pass, which runs when await idles the looper.
        list(activity).scrollToPosition(position)
        await("post $position on screen") { list(activity).findViewHolderForAdapterPosition(position) != null }
        return list(activity).findViewHolderForAdapterPosition(position)!!.itemView.find(id)
    }

    private fun texts(activity: Activity, id: Int) =
        (0 until list(activity).adapter!!.itemCount).map { text(activity, it, id).text.toString() }

    private fun myMoments() = Robolectric.buildActivity(MyMomentsActivity::class.java).setup().get()

    private fun userMoments(user: UserInfo) = Robolectric.buildActivity(OtherUserProfileActivity::class.java,
        Intent(context, OtherUserProfileActivity::class.java).putExtra("user_id", user.uid.toString())).setup().get()

    @Test
    fun myMomentsAndAnotherUsersMomentsLoadNewestFirst() {
        val ann = login("+8100001", "Ann")
        val bob = login("+8100002", "Bob")
        publish(ann, "ann one")
        publish(ann, "ann two")
        publish(bob, "bob one")
        publish(bob, "bob two")
        publish(bob, "bob three")
        signIn(ann)

        val mine = myMoments()
        awaitPosts(mine, 2)
        // Only Ann's two posts show, newest first, even though the backend also holds Bob's three
        // posts.
        assertEquals(listOf("ann two", "ann one"), texts(mine, R.id.tv_post_text))
        assertEquals(View.VISIBLE, text(mine, 0, R.id.tv_post_delete).visibility)
        // On the viewer's own post delete is shown and more is hidden. On another user's list it
        // is the other way round, and more leads to the report flow.
        assertEquals(View.GONE, text(mine, 0, R.id.tv_post_more).visibility)

        val bobs = userMoments(bob)
        awaitPosts(bobs, 3)
        assertEquals(listOf("bob three", "bob two", "bob one"), texts(bobs, R.id.tv_post_text))
        assertEquals(View.GONE, text(bobs, 0, R.id.tv_post_delete).visibility)
        // The profile header loads separately from the list, so it is awaited before its nickname
        // is read.
        await("profile") { bobs.find<TextView>(R.id.tv_profile_info).text.isNotEmpty() }
        assertEquals("user${bob.uid}", bobs.find<TextView>(R.id.tv_profile_nickname).text.toString())
        // The moment count in the header matches the three posts Bob published.
        assertEquals(" · 3 moments", bobs.find<TextView>(R.id.tv_profile_info).text.toString())
    }

    @Test
    fun pullToRefreshShowsANewPost() {
        val ann = login("+8100011", "Ann")
        publish(ann, "first")
        publish(ann, "second")
        signIn(ann)
        val activity = myMoments()
        awaitPosts(activity, 2)

        // The third post is published after the first load, so only the refresh can bring it in.
        publish(ann, "third")
        // autoRefresh starts the same refresh a pull gesture would, and the post then appears at
        // the top.
        activity.find<SmartRefreshLayout>(R.id.refreshList).autoRefresh()
        awaitPosts(activity, 3)
        assertEquals(listOf("third", "second", "first"), texts(activity, R.id.tv_post_text))
    }

    @Test
    fun loadMoreAppendsTheNextPageAndStopsAtTheEnd() {
        val ann = login("+8100021", "Ann")
        (1..12).forEach { publish(ann, "post $it") }
        signIn(ann)
        val activity = myMoments()
        // Twelve posts exist but the first load shows 10. Load-more brings in the last two, which
        // are the oldest posts.
        awaitPosts(activity, 10)
        val refreshLayout = activity.find<SmartRefreshLayout>(R.id.refreshList)

        refreshLayout.autoLoadMore()
        awaitPosts(activity, 12)
        assertEquals(listOf("post 2", "post 1"), texts(activity, R.id.tv_post_text).takeLast(2))

        // Past the last page nothing is added.
        refreshLayout.autoLoadMore()
        // Two seconds of looper time let the extra load-more and its animation run. The state is
        // then checked, and the count must still be 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        await("load-more finished") { !refreshLayout.state.isOpening }
        assertEquals(12, list(activity).adapter!!.itemCount)
    }

    @Test
    fun likeAndUnlikeChangeTheCountAndTheLikerLine() {
        val ann = login("+8100031", "Ann")
        val bob = login("+8100032", "Bob")
        val liked = publish(ann, "liked by bob")
        publish(ann, "newest")
        like(bob, liked)
        signIn(ann)
        val activity = myMoments()
        awaitPosts(activity, 2)
        // The outline heart with 1 shows Bob's like while the viewer has not liked the post. The
        // liker line starts with two spaces before the names.
        assertEquals("♡ 1", text(activity, 1, R.id.tv_post_like).text.toString())
        assertEquals("  user${bob.uid}", text(activity, 1, R.id.tv_post_likers).text.toString())
        // The newest post has no likes, so its liker line is hidden.
        assertEquals(View.GONE, text(activity, 0, R.id.tv_post_likers).visibility)

        text(activity, 1, R.id.tv_post_like).performClick()
        // The like goes to the backend, so the row's text is awaited. The filled heart and 2 mean
        // the viewer's like was added, and the viewer's name is put first in the liker line.
        await("liked") { text(activity, 1, R.id.tv_post_like).text.toString() == "♥ 2" }
        assertEquals("  Ann, user${bob.uid}", text(activity, 1, R.id.tv_post_likers).text.toString())
        text(activity, 0, R.id.tv_post_like).performClick()
        await("second post liked") { text(activity, 0, R.id.tv_post_like).text.toString() == "♥ 1" }

        text(activity, 1, R.id.tv_post_like).performClick()
        await("unliked") { text(activity, 1, R.id.tv_post_like).text.toString() == "♡ 1" }
        assertEquals("  user${bob.uid}", text(activity, 1, R.id.tv_post_likers).text.toString())

        // The backend kept both: a refresh shows the same counts.
        activity.find<SmartRefreshLayout>(R.id.refreshList).autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The refreshed values come from the backend: the newest post has only Ann's like, so it
        // shows ♥ 1, and the older post is back to Bob alone, so it shows ♡ 1.
        await("refreshed") { texts(activity, R.id.tv_post_like) == listOf("♥ 1", "♡ 1") }
    }

    @Test
    fun deletingOwnPostAfterTheConfirmRemovesItHereAndOnTheBackend() {
        val ann = login("+8100041", "Ann")
        publish(ann, "keep")
        publish(ann, "delete me")
        signIn(ann)
        val activity = myMoments()
        awaitPosts(activity, 2)

        text(activity, 0, R.id.tv_post_delete).performClick()
        // Idling lets the click's dialog be shown so that getLatestDialog can return it.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Delete this post?", confirm.contentView!!.text.toString())
        // Deletion happens only after the positive button of the confirm dialog. The list then
        // drops to one post.
        confirm.getActionButton(DialogAction.POSITIVE).performClick()
        awaitPosts(activity, 1)
        assertEquals(listOf("keep"), texts(activity, R.id.tv_post_text))

        // A fresh activity reloads from the backend, which shows the deleted post is gone there
        // too, not only from the first adapter.
        val again = myMoments()
        awaitPosts(again, 1)
        assertEquals(listOf("keep"), texts(again, R.id.tv_post_text))
    }

    @Test
    fun reportingTheAuthorSendsTheScreenshotAndTheChosenReason() {
        val ann = login("+8100051", "Ann")
        val bob = login("+8100052", "Bob")
        publish(bob, "bob's post")
        publish(bob, "bob's other post")
        signIn(ann)
        val bobs = userMoments(bob)
        awaitPosts(bobs, 2)

        text(bobs, 1, R.id.tv_post_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // On another user's post the more button opens an AlertDialog, and its first item starts
        // the report screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        var started: Intent? = null
        // nextStartedActivityForResult consumes the intent it returns, so the first non-null one
        // is kept in started. A second read would give null.
        await("report screen") { shadowOf(bobs).nextStartedActivityForResult?.intent?.also { started = it } != null }
        assertEquals(ViolationReportActivity::class.java.name, started!!.component!!.className)
        assertEquals(bob.uid.toString(), started!!.getStringExtra("REPORT_USER_ID"))
        // The report screen receives a screenshot file, which must already hold data when the
        // screen starts.
        assertTrue(File(started!!.getStringExtra("SCREENSHOT_PATH")!!).length() > 0)

        val report = Robolectric.buildActivity(ViolationReportActivity::class.java, started).setup().get()
        report.find<View>(R.id.btn_report_reason).performClick()
        var reasons: AlertDialog? = null
        // The reasons dialog is awaited until it is showing with all five reasons, because other
        // dialogs may be the latest before that.
        await("reasons") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && it.listView.count == 5 }?.also { reasons = it } != null }
        assertEquals("Harassment or abuse", reasons!!.listView.adapter.getItem(1).toString())
        shadowOf(reasons!!).clickOnItem(1)
        // Choosing a reason sends the report. The screen finishes with RESULT_OK, and a toast
        // confirms it.
        await("report success") { report.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        // The toast uses a custom view, so its text is read from tv_message inside that view.
        assertEquals("Report success", ShadowToast.getLatestToast().view!!.find<TextView>(R.id.tv_message).text.toString())
    }

    @Test
    fun tappingALikerOpensTheirProfileButNotOnesOwnName() {
        val ann = login("+8100061", "Ann")
        val bob = login("+8100062", "Bob")
        val cid = login("+8100063", "Cid")
        val post = publish(bob, "bob's post")
        publish(bob, "bob's newer post")
        like(cid, post)
        like(ann, post)
        signIn(ann)
        val bobs = userMoments(bob)
        awaitPosts(bobs, 2)
        val likers = text(bobs, 1, R.id.tv_post_likers)
        // Each liker name is a UserSpan. Cid and Ann liked the post, which gives two spans, and
        // the latest liker comes first.
        val spans = (likers.text as Spanned).let { it.getSpans(0, it.length, UserSpan::class.java) }
        assertEquals(2, spans.size)

        // The first liker (the latest) is Ann herself: no profile of her own opens.
        spans[0].onClick(likers)
        assertNull(shadowOf(bobs).nextStartedActivity)
        spans[1].onClick(likers)
        val opened = shadowOf(bobs).nextStartedActivity
        assertEquals(OtherUserProfileActivity::class.java.name, opened.component!!.className)
        assertEquals(cid.uid.toString(), opened.getStringExtra("user_id"))
        val profile = Robolectric.buildActivity(OtherUserProfileActivity::class.java, opened).setup().get()
        await("Cid's profile") { profile.find<TextView>(R.id.tv_profile_nickname).text.toString() == "user${cid.uid}" }
    }

    @Test
    fun tappingAPostsImageOpensItsMediaFullScreen() {
        val ann = login("+8100071", "Ann")
        publish(ann, "two images", images = 2)
        publish(ann, "no image")
        signIn(ann)
        val activity = myMoments()
        awaitPosts(activity, 2)
        // Position 1 is the older post, the one published with two images. Each image is a child
        // of layout_post_media.
        val media = list(activity).findViewHolderForAdapterPosition(1)!!.itemView.find<android.view.ViewGroup>(R.id.layout_post_media)
        assertEquals(2, media.childCount)

        media.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MomentsPreviewActivity::class.java.name, opened.component!!.className)
        val mediaList = opened.getParcelableArrayListExtra<MediaInfo>("media_list")!!
        assertEquals(2, mediaList.size)
        // Opening the second media URL returns the bytes 1, 2, 2 of the second uploaded part,
        // which shows that the upload order was kept.
        assertEquals(byteArrayOf(1, 2, 2).toList(), java.net.URL(mediaList[1].url).readBytes().toList())

        val preview = Robolectric.buildActivity(MomentsPreviewActivity::class.java, opened).setup().get()
        val index = preview.find<TextView>(R.id.tv_preview_index)
        // The preview opens on the tapped image, the second of two. A tap on the media then moves
        // the index to the first.
        assertEquals("2 / 2", index.text.toString())
        preview.find<View>(R.id.iv_preview_media).performClick()
        assertEquals("1 / 2", index.text.toString())
    }

    @Test
    fun publishingTheFirstPostFromTheEmptyState() {
        val ann = login("+8100081", "Ann")
        signIn(ann)
        val activity = myMoments()
        val hint = activity.find<TextView>(R.id.tvEmptyHint)
        await("empty state") { hint.text.toString() == "No moments yet" }
        val action = activity.find<TextView>(R.id.tvAction)
        assertEquals("Post your first moment", action.text.toString())

        action.performClick()
        val publishIntent = shadowOf(activity).nextStartedActivityForResult.intent
        val publish = Robolectric.buildActivity(PublishMomentsActivity::class.java, publishIntent).setup().get()
        // An empty post is refused before it is sent.
        publish.find<View>(R.id.btn_moment_publish).performClick()
        assertEquals("Write something or add an image first",
            ShadowToast.getLatestToast().view!!.find<TextView>(R.id.tv_message).text.toString())

        val image = File(context.cacheDir, "first.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // The same file is picked twice, and each ACTION_GET_CONTENT result adds one image, which
        // gives "2 images".
        for (i in 1..2) {
            publish.find<View>(R.id.btn_moment_add_image).performClick()
            val pick = shadowOf(publish).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        assertEquals("2 images", publish.find<TextView>(R.id.tv_moment_images).text.toString())
        publish.find<TextView>(R.id.et_moment_text).text = "hello moments"
        publish.find<View>(R.id.btn_moment_publish).performClick()
        await("published") { publish.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(publish).resultCode)

        // Robolectric does not pass the publish screen's result back to the activity that started
        // it, so it is delivered here. The list then reloads, and the empty layout is hidden.
        shadowOf(activity).receiveResult(publishIntent, Activity.RESULT_OK, null)
        awaitPosts(activity, 1)
        assertEquals(View.GONE, activity.find<View>(R.id.emptyLayout).visibility)
        assertEquals("hello moments", text(activity, 0, R.id.tv_post_text).text.toString())
        assertEquals(2, list(activity).findViewHolderForAdapterPosition(0)!!.itemView
            .find<android.view.ViewGroup>(R.id.layout_post_media).childCount)
    }
}
