/*
 * Each test registers three new users, acts as one of them by saving it into UserSession before
 * every request, and drives the shared FriendHelper through callbacks that it waits on with
 * ChatSession.await. The listener is added in setUp and removed in tearDown, and it writes each
 * friendship event as a string into events. The asserts therefore check both the outcome or error
 * code of each operation and the order in which the listener was called.
 */
package friend;

import static app.message.ChatSession.await;
import static app.message.ChatSession.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.callalin.application.SneakerApplication;
import com.callalin.entity.CheckFriendInfo;
import com.callalin.entity.FriendRequestInfo;
import com.callalin.entity.request.PagingApiRequest;
import com.callalin.entity.response.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;
import app.support.AppUtils;
import app.support.UserSession;

/** FriendHelper's requests, friends and blacklist against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendHelperTest {
    private final Context context = SneakerApplication.getContext();
    /**
     * One FriendHelper instance serves every test, so a listener left on it would keep receiving
     * events from later tests.
     */
    private final FriendHelper friends = FriendHelper.Companion.getInstance();
    /**
     * JUnit builds a new test object for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final FriendHelper.FriendShipChangeListener listener = new FriendHelper.FriendShipChangeListener() {
        @Override
        public void onRequestIgnored(List<String> userIds) {
            events.add("ignored " + userIds);
        }

        @Override
        public void onFriendAdded(List<String> userIds) {
            events.add("added " + userIds);
        }

        @Override
        public void onFriendDeleted(List<String> userIds) {
            events.add("deleted " + userIds);
        }

        @Override
        public void onBlackListAdded(List<String> userIds) {
            events.add("blacklisted " + userIds);
        }

        @Override
        public void onBlackListRemoved(List<String> userIds) {
            events.add("unblacklisted " + userIds);
        }
    };
    /**
     * Registered anew in setUp, so no friendships or blacklists carry over from one test to the
     * next.
     */
    private UserInfo alice;
    private UserInfo bob;
    private UserInfo carol;

    @Before
    public void setUp() throws Exception {
        alice = register(context, false);
        bob = register(context, false);
        carol = register(context, false);
        friends.addListener(listener);
    }

    @After
    public void tearDown() {
        friends.removeListener(listener);
    }

    private static String id(UserInfo user) {
        return String.valueOf(user.getUid());
    }

    /** Runs one operation as user and returns "ok" or "error <code>". */
    private String as(UserInfo user, Consumer<FriendHelper.FriendOperationCallback> operation) throws Exception {
        UserSession.saveUser(context, user);
        // A one-element array, because an anonymous class may only capture effectively final
        // locals but may still change the array's contents.
        String[] outcome = new String[1];
        operation.accept(new FriendHelper.FriendOperationCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(int errorCode, String errorMesg) {
                outcome[0] = "error " + errorCode;
            }
        });
        await(() -> outcome[0] != null);
        return outcome[0];
    }

    private List<FriendRequestInfo> requestsTo(UserInfo user) {
        UserSession.saveUser(context, user);
        // blockingFirst waits for the first answer of the RxJava call, so the list is complete
        // when it is returned.
        return ApiClient.getInstance().listFriendRequests(AppUtils.signRequestDefault(new PagingApiRequest())).blockingFirst().getData();
    }

    private CheckFriendInfo check(UserInfo user, UserInfo peer) throws Exception {
        UserSession.saveUser(context, user);
        CheckFriendInfo[] info = new CheckFriendInfo[1];
        // Only onLoaded fills the result that await waits for.
        friends.fetchFromServer(id(peer), new FriendHelper.FriendInfoListener() {
            @Override
            public void onLoaded(CheckFriendInfo friendInfo) {
                info[0] = friendInfo;
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        await(() -> info[0] != null);
        return info[0];
    }

    private void befriend(UserInfo from, UserInfo to) throws Exception {
        assertEquals("ok", as(from, cb -> friends.sendFriendRequest(id(to), "hi", cb)));
        // get(0) takes the first request listed for to, so befriend expects no earlier pending
        // request to that user.
        FriendRequestInfo request = requestsTo(to).get(0);
        assertEquals("ok", as(to, cb -> friends.acceptFriendRequest(request, cb)));
    }

    @Test
    public void friendRequestsAreSentAcceptedAndIgnored() throws Exception {
        assertEquals("ok", as(alice, cb -> friends.sendFriendRequest(id(bob), "from the park", cb)));
        assertEquals("ok", as(carol, cb -> friends.sendFriendRequest(id(bob), "hello", cb)));
        List<FriendRequestInfo> requests = requestsTo(bob);
        // Requests are listed in the order they were sent: alice's first, carol's second.
        assertEquals(id(alice), requests.get(0).getFromUserId());
        assertEquals(id(carol), requests.get(1).getFromUserId());

        assertEquals("ok", as(bob, cb -> friends.acceptFriendRequest(requests.get(0), cb)));
        assertEquals("ok", as(bob, cb -> friends.ignoreFriendRequest(requests.get(1), cb)));
        // The request has already been answered, so a second accept gets -1030, which the backend
        // uses for a request that is not found among the pending ones.
        assertEquals("error -1030", as(bob, cb -> friends.acceptFriendRequest(requests.get(0), cb)));
        assertTrue(check(bob, alice).isFriend());
        assertFalse(check(bob, carol).isFriend());

        // Asking again once friends: the server's "already friends" counts as becoming friends.
        assertEquals("error -1076", as(alice, cb -> friends.sendFriendRequest(id(bob), "again", cb)));
        // The failed second request still adds an event, with bob's id, after bob's accept and
        // ignore events.
        assertEquals(List.of("added [" + id(alice) + "]", "ignored [" + id(carol) + "]", "added [" + id(bob) + "]"), events);
    }

    @Test
    public void aFriendIsDeletedOnce() throws Exception {
        befriend(alice, bob);
        befriend(carol, bob);
        assertEquals("ok", as(bob, cb -> friends.deleteFriend(id(alice), cb)));
        // The friendship is already gone, so the second delete gets -1032, the backend's code for
        // users who are not friends.
        assertEquals("error -1032", as(bob, cb -> friends.deleteFriend(id(alice), cb)));
        assertFalse(check(alice, bob).isFriend());
        // Deleting alice leaves bob's friendship with carol in place.
        assertTrue(check(carol, bob).isFriend());
        // The two befriend calls produce the first two "added" events, so the deletion is the
        // third event.
        assertEquals("deleted [" + id(alice) + "]", events.get(2));
    }

    @Test
    public void blacklistAddAndRemove() throws Exception {
        assertEquals("ok", as(bob, cb -> friends.addToBlackList(id(carol), cb)));
        assertEquals("ok", as(bob, cb -> friends.addToBlackList(id(alice), cb)));
        assertTrue(check(bob, carol).isBlacklisted());
        assertEquals("ok", as(bob, cb -> friends.removeFromBlackList(id(carol), cb)));
        // A second removal gets -1034, the backend's code for a user who is not on the blacklist;
        // it adds no event, so events holds only three entries.
        assertEquals("error -1034", as(bob, cb -> friends.removeFromBlackList(id(carol), cb)));
        assertFalse(check(bob, carol).isBlacklisted());
        assertTrue(check(bob, alice).isBlacklisted());
        assertEquals(List.of("blacklisted [" + id(carol) + "]", "blacklisted [" + id(alice) + "]", "unblacklisted [" + id(carol) + "]"), events);
    }
}
