package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * What the backend stand-in keeps (in memory, from its start): the settings in config.json beside it,
 * the users with their sessions and per-user data, the codes sent by SMS, and the friend requests.
 * Later areas (orders, posts, reports, bottles) add their own maps here.
 */
public class BackendState {
    public static final int SESSION_EXPIRED = -1001;
    public static final int BAD_REQUEST = -1002;
    public static final int WRONG_CODE = -1003;
    public static final int NO_ACCOUNT = -1005;
    public static final int NO_REPLY_TIMES = -1010;
    public static final int ALREADY_SIGNED = -1011;
    public static final int ALREADY_FRIENDS = -1076;

    /** A user as the app's UserInfo reads it; transient fields stay on the server. */
    public static class User {
        long uid;
        String sessionKey;
        String account;
        String nickName;
        String realNickName;
        String profileUrl;
        int gender;
        String birthDate;
        String motto;
        String sexualPreference;
        transient String thirdPartyAccount;
        transient boolean online;
        transient long onlineChangedAt;
        transient JsonObject bottlePreference;
        transient final Set<String> signedDays = new HashSet<>();
        transient int coins;
        transient final Set<Long> friends = new HashSet<>();
        transient LocalDate replyDay;
        transient final Set<String> repliedMessages = new HashSet<>();
    }

    /** A code sent to an account, valid for ten minutes. */
    static class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    public static class FriendRequest {
        long requestId;
        String fromUserId;
        transient long toUid;
        String fromUserNickname;
        String fromUserAvatar;
        int fromUserGender;
        String fromUserMotto;
        String fromUserRemark;
        transient String state = "PENDING";
        transient boolean read;
    }

    final JsonObject config;
    final Map<Long, User> users = new HashMap<>();
    final Map<String, Long> uidByAccount = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<FriendRequest> friendRequests = new ArrayList<>();
    private final Random random = new Random();
    private long lastId = 10000;

    BackendState() {
        config = JsonParser.parseReader(new InputStreamReader(
                BackendState.class.getResourceAsStream("config.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    long nextId() {
        return ++lastId;
    }

    User sessionUser(long uid, String sessionKey) {
        User user = users.get(uid);
        if (user == null || sessionKey == null || !sessionKey.equals(user.sessionKey)) {
            throw new SneakerServer.ApiError(SESSION_EXPIRED, "session expired, please log in again");
        }
        return user;
    }

    User user(String uid) {
        User user = uid == null ? null : users.get(Long.parseLong(uid));
        if (user == null) {
            throw new SneakerServer.ApiError(BAD_REQUEST, "no such user");
        }
        return user;
    }

    /** Stands in for the SMS gateway: the code is kept, printed, and readable through sentCode. */
    void sendCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, new Code(code, System.currentTimeMillis()));
        System.out.println("[sms] code for " + account + ": " + code);
    }

    void checkCode(String account, String code) {
        Code sent = codes.get(account);
        if (sent == null || !sent.code.equals(code) || System.currentTimeMillis() - sent.sentAt > 10 * 60 * 1000) {
            throw new SneakerServer.ApiError(WRONG_CODE, "wrong or expired code");
        }
    }

    /** Logs in with a code, which is then used up; each login starts a new session. */
    User login(String account, String code, boolean register) {
        checkCode(account, code);
        Long uid = uidByAccount.get(account);
        if (uid == null && !register) {
            throw new SneakerServer.ApiError(NO_ACCOUNT, "no such account");
        }
        codes.remove(account);
        User user = uid == null ? null : users.get(uid);
        if (user == null) {
            user = new User();
            user.uid = nextId();
            user.account = account;
            users.put(user.uid, user);
            uidByAccount.put(account, user.uid);
        }
        user.sessionKey = UUID.randomUUID().toString();
        return user;
    }

    /** The app's settings for a channel: the defaults with the channel's own values over them. */
    JsonObject appConfig(String channel) {
        JsonObject all = config.getAsJsonObject("appConfig");
        JsonObject result = all.getAsJsonObject("default").deepCopy();
        if (channel != null && all.has(channel)) {
            all.getAsJsonObject(channel).entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        }
        return result;
    }

    JsonObject bottlePreference(User user) {
        if (user.bottlePreference == null) {
            user.bottlePreference = config.getAsJsonObject("bottlePreference").deepCopy();
            if (user.sexualPreference != null) {
                user.bottlePreference.addProperty("sexualPreference", user.sexualPreference);
            }
        }
        return user.bottlePreference;
    }

    /** Reply times left today: the daily allowance less the messages replied to today. */
    int replyTimesLeft(User user) {
        if (!LocalDate.now().equals(user.replyDay)) {
            user.replyDay = LocalDate.now();
            user.repliedMessages.clear();
        }
        return config.get("replyTimesPerDay").getAsInt() - user.repliedMessages.size();
    }
}
