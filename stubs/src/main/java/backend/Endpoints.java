package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import backend.BackendState.FriendRequest;
import backend.BackendState.User;
import backend.SneakerServer.ApiError;

/**
 * The SneakerApi endpoints that the backend stand-in serves, by area; each reads and changes
 * BackendState. An area not served yet answers 404.
 */
class Endpoints {

    static void register(SneakerServer server) {
        BackendState state = server.state;

        // Settings (AppConfig)
        server.on("sneaker/public/config/all.do", req -> state.appConfig(req.str("channelName")));
        server.on("sneaker/auth/user/bind/status.do", req -> req.user.thirdPartyAccount == null);

        // Code by SMS and login (auth/SendCodePresenter)
        server.on("sneaker/code/send.do", req -> {
            state.sendCode(req.required("account"));
            return null;
        });
        server.on("sneaker/code/check.do", req -> {
            state.checkCode(req.required("account"), req.str("checkCode"));
            return null;
        });
        server.on("sneaker/user/login/code.do", req -> state.login(req.required("account"), req.str("checkCode"), false));
        server.on("sneaker/user/login_register.do", req -> state.login(req.required("account"), req.str("checkCode"), true));

        // Online state (OnlineStateHelper)
        server.on("/sneaker/auth/online/info/update.do", req -> {
            req.user.online = req.num("isOnline") == 1;
            req.user.onlineChangedAt = System.currentTimeMillis();
            return null;
        });

        // Bottle preferences (BottlePreferenceManager)
        server.on("sneaker/auth/preference/bottle/query.do", req -> state.bottlePreference(req.user));
        server.on("sneaker/auth/preference/bottle/update.do", req -> {
            JsonObject preference = state.bottlePreference(req.user);
            for (String key : preference.keySet().toArray(new String[0])) {
                if (req.body.has(key)) {
                    preference.add(key, req.body.get(key));
                }
            }
            return preference;
        });

        // Daily sign-in: once a day, for coins
        server.on("/sneaker/auth/coin/daily_sign.do", req -> {
            if (!req.user.signedDays.add(LocalDate.now().toString())) {
                throw new ApiError(BackendState.ALREADY_SIGNED, "already signed in today");
            }
            req.user.coins += state.config.get("dailySignCoins").getAsInt();
            return req.user.coins;
        });

        // Reply times (ReplyTimesHelper): each message replied to today uses one
        server.on("sneaker/auth/chat/times/reply/update.do", req -> {
            String messageId = req.required("messageId");
            int left = state.replyTimesLeft(req.user);
            if (!req.user.repliedMessages.contains(messageId)) {
                if (left <= 0) {
                    throw new ApiError(BackendState.NO_REPLY_TIMES, "no reply times left today");
                }
                req.user.repliedMessages.add(messageId);
                left--;
            }
            JsonObject info = new JsonObject();
            info.addProperty("replyTimes", left);
            return info;
        });

        // Friend requests (FriendHelper, FriendRequestHelper)
        server.on("sneaker/auth/friend/request/send.do", req -> {
            User to = state.user(req.required("toUserId"));
            if (to == req.user) {
                throw new ApiError(BackendState.BAD_REQUEST, "cannot befriend yourself");
            }
            if (req.user.friends.contains(to.uid)) {
                throw new ApiError(BackendState.ALREADY_FRIENDS, "already friends");
            }
            FriendRequest request = new FriendRequest();
            request.requestId = state.nextId();
            request.fromUserId = String.valueOf(req.user.uid);
            request.toUid = to.uid;
            request.fromUserNickname = req.str("fromUserNickname");
            request.fromUserAvatar = req.str("fromUserAvatar");
            request.fromUserGender = (int) req.num("fromUserGender");
            request.fromUserMotto = req.str("fromUserMotto");
            request.fromUserRemark = req.str("fromUserRemark");
            state.friendRequests.add(request);
            return null;
        });
        server.on("sneaker/auth/friend/request/unread.do", req -> state.friendRequests.stream()
                .filter(r -> r.toUid == req.user.uid && "PENDING".equals(r.state) && !r.read).count());
        server.on("sneaker/auth/friend/request/unread/update.do", req -> {
            state.friendRequests.stream().filter(r -> r.toUid == req.user.uid).forEach(r -> r.read = true);
            return null;
        });

        PremiumEndpoints.register(server);
        MomentsEndpoints.register(server);
        ChatEndpoints.register(server);
    }
}
