package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendState.FriendRequest;
import backend.BackendState.User;
import backend.SneakerServer.ApiError;

/**
 * The chat area of the backend stand-in (app/message, friend/FriendHelper, upload/MessageUploader,
 * profile/ProfileManager) with its state: the IM signature, other users' profiles, the censor of
 * message words and images, the first (bottle) message of each chat room, friend requests answered,
 * friends deleted, and each user's blacklist.
 */
class ChatEndpoints {
    static final int NOT_FOUND = -1030;
    static final int CENSORED = -1031;
    static final int NOT_FRIENDS = -1032;
    static final int ALREADY_BLACKLISTED = -1033;
    static final int NOT_BLACKLISTED = -1034;

    /** The words the censor refuses in a message, in lower case. */
    private static final String[] BLOCKED_WORDS = {"casino", "scam"};
    private static final byte[] SIGNATURE_SECRET = "sneaker-im-stand-in".getBytes(StandardCharsets.UTF_8);

    /** Room id to the first bottle message saved for it. */
    private final Map<String, JsonObject> firstMessages = new HashMap<>();
    /** uid to the uids it blacklisted. */
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();

    static void register(SneakerServer server) {
        new ChatEndpoints().register(server, server.state);
    }

    private void register(SneakerServer server, BackendState state) {
        // The IM signature of the user: an HMAC of its uid (the IM stand-in takes any non-empty one).
        server.on("sneaker/auth/chat/tencent/login.do", req -> signature(req.user.uid));


        server.on("sneaker/auth/censor/word.do", req -> {
            String word = req.required("word").toLowerCase();
            for (String blocked : BLOCKED_WORDS) {
                if (word.contains(blocked)) {
                    throw new ApiError(CENSORED, "the message contains a forbidden word");
                }
            }
            return null;
        });
        server.on("sneaker/auth/censor/image.do", req -> {
            byte[] image = Base64.getDecoder().decode(req.required("image"));
            if (!isImage(image)) {
                throw new ApiError(CENSORED, "not an image");
            }
            return null;
        });

        // Bottles: the first message saved for a room stays its first message.
        server.on("sneaker/auth/chat/saveBottleMessage.do", req -> {
            JsonObject message = new JsonObject();
            for (String key : new String[] {"messageId", "chatMsg", "chatUserId", "avatarUrl", "nickName", "timeStamp", "userId", "bottleType", "resUrl"}) {
                if (req.body.has(key)) {
                    message.add(key, req.body.get(key));
                }
            }
            firstMessages.putIfAbsent(req.required("matrixRoomId"), message);
            return null;
        });
        server.on("sneaker/auth/chat/getRoomFirstMessage.do", req -> firstMessages.get(req.required("roomId")));

        // Friends: the pending requests made to the user, answer one, delete, check; the blacklist.
        server.on("sneaker/auth/friend/request/list.do", req -> state.friendRequests.stream()
                .filter(r -> r.toUid == req.user.uid && "PENDING".equals(r.state)).toArray());
        server.on("sneaker/auth/friend/request/process.do", req -> {
            long requestId = req.num("requestId");
            FriendRequest request = state.friendRequests.stream()
                    .filter(r -> r.requestId == requestId && r.toUid == req.user.uid && "PENDING".equals(r.state))
                    .findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such pending friend request"));
            String resp = req.required("resp");
            if (!"ACCEPT".equals(resp) && !"IGNORE".equals(resp)) {
                throw new ApiError(BackendState.BAD_REQUEST, "resp is ACCEPT or IGNORE");
            }
            request.state = resp;
            request.read = true;
            if ("ACCEPT".equals(resp)) {
                User from = state.user(request.fromUserId);
                from.friends.add(req.user.uid);
                req.user.friends.add(from.uid);
            }
            return null;
        });
        server.on("sneaker/auth/friend/delete.do", req -> {
            User peer = state.user(req.required("peerUid"));
            if (!req.user.friends.remove(peer.uid)) {
                throw new ApiError(NOT_FRIENDS, "not friends");
            }
            peer.friends.remove(req.user.uid);
            return null;
        });
        server.on("sneaker/auth/friend/check.do", req -> {
            User peer = state.user(req.required("peerUid"));
            JsonObject info = new JsonObject();
            info.addProperty("friend", req.user.friends.contains(peer.uid));
            info.addProperty("blacklisted", blacklist(req.user).contains(peer.uid));
            return info;
        });
        server.on("sneaker/auth/blacklist/add.do", req -> {
            User peer = state.user(req.required("peerUid"));
            if (!blacklist(req.user).add(peer.uid)) {
                throw new ApiError(ALREADY_BLACKLISTED, "already on the blacklist");
            }
            return null;
        });
        server.on("sneaker/auth/blacklist/remove.do", req -> {
            User peer = state.user(req.required("peerUid"));
            if (!blacklist(req.user).remove(peer.uid)) {
                throw new ApiError(NOT_BLACKLISTED, "not on the blacklist");
            }
            return null;
        });
    }

    private Set<Long> blacklist(User user) {
        return blacklists.computeIfAbsent(user.uid, uid -> new HashSet<>());
    }

    static String signature(long uid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNATURE_SECRET, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(String.valueOf(uid).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG, JPEG or GIF file, by its first bytes. */
    private static boolean isImage(byte[] data) {
        return data.length > 4 && ((data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G')
                || (data[0] == (byte) 0xFF && data[1] == (byte) 0xD8)
                || (data[0] == 'G' && data[1] == 'I' && data[2] == 'F'));
    }
}
