package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendState.User;
import backend.SneakerServer.ApiError;
import backend.SneakerServer.Req;

/**
 * The moments (posts) and report endpoints of the backend stand-in (UserMomentsFragment, MomentsVm,
 * PublishMomentsActivity, OtherUserProfileActivity, ReportHelper) with their state: the posts,
 * newest first, with their likers; the report reasons; the reports filed.
 */
class MomentsEndpoints {
    static final int NOT_ALLOWED = -1201;

    static class Post {
        long postId;
        long uid;
        String text;
        long publishTime;
        final List<String> media = new ArrayList<>();
        /** Likers' uids, the latest first. */
        final List<Long> likers = new ArrayList<>();
    }

    static class Report {
        long reporterUid;
        long reporteeUid;
        String reason;
        long time;
    }

    final List<Post> posts = new ArrayList<>();
    final List<String> reasons = new ArrayList<>(Arrays.asList(
            "Pornographic or vulgar content", "Harassment or abuse", "Fraud or scam", "Spam or advertising", "Other"));
    final List<Report> reports = new ArrayList<>();

    static void register(SneakerServer server) {
        MomentsEndpoints moments = new MomentsEndpoints();
        BackendState state = server.state;

        server.on("/sneaker/auth/post/my/list.do", req -> moments.page(state, req, req.user));
        server.on("/sneaker/auth/post/user/list.do", req -> moments.page(state, req, state.user(req.required("viewUid"))));
        server.on("/sneaker/post/publish.do", req -> {
            User user = state.user(req.required("userId"));
            Post post = new Post();
            post.postId = state.nextId();
            post.uid = user.uid;
            post.text = req.str("text") == null ? "" : req.str("text").trim();
            post.publishTime = req.num("publishTime") == 0 ? System.currentTimeMillis() : req.num("publishTime");
            if (req.body.has("files")) {
                req.body.getAsJsonArray("files").forEach(url -> post.media.add(url.getAsString()));
            }
            if (post.text.isEmpty() && post.media.isEmpty()) {
                throw new ApiError(BackendState.BAD_REQUEST, "a post needs a text or an image");
            }
            moments.posts.add(0, post);
            return moments.toJson(state, post, user);
        });
        server.on("/sneaker/auth/post/like.do", req -> {
            Post post = moments.post(req);
            if (post.likers.contains(req.user.uid)) {
                throw new ApiError(NOT_ALLOWED, "already liked");
            }
            post.likers.add(0, req.user.uid);
            return post.likers.size();
        });
        server.on("/sneaker/auth/post/unlike.do", req -> {
            Post post = moments.post(req);
            if (!post.likers.remove(Long.valueOf(req.user.uid))) {
                throw new ApiError(NOT_ALLOWED, "not liked");
            }
            return post.likers.size();
        });
        server.on("/sneaker/auth/post/delete.do", req -> {
            Post post = moments.post(req);
            if (post.uid != req.user.uid) {
                throw new ApiError(NOT_ALLOWED, "only the author can delete a post");
            }
            moments.posts.remove(post);
            return null;
        });

        server.on("sneaker/auth/chat/profile/view.do", req -> {
            User user = state.user(req.required("viewUid"));
            JsonObject profile = new JsonObject();
            profile.addProperty("uid", user.uid);
            profile.addProperty("nickName", name(user));
            profile.addProperty("profileUrl", user.profileUrl);
            profile.addProperty("motto", user.motto);
            profile.addProperty("postCount", moments.posts.stream().filter(p -> p.uid == user.uid).count());
            return profile;
        });

        server.on("sneaker/auth/profile/report/list.do", req -> moments.reasons.stream().map(reason -> {
            JsonObject info = new JsonObject();
            info.addProperty("reportContent", reason);
            return info;
        }).collect(Collectors.toList()));
        server.on("sneaker/auth/profile/report/reportSomebody.do", req -> {
            User reportee = state.user(req.required("reporteeUid"));
            if (reportee == req.user) {
                throw new ApiError(NOT_ALLOWED, "you cannot report yourself");
            }
            JsonElement info = req.body.get("reportInfo");
            String reason = info == null || !info.isJsonObject() || !info.getAsJsonObject().has("reportContent")
                    ? null : info.getAsJsonObject().get("reportContent").getAsString();
            if (!moments.reasons.contains(reason)) {
                throw new ApiError(BackendState.BAD_REQUEST, "choose a reason from the list");
            }
            Report report = new Report();
            report.reporterUid = req.user.uid;
            report.reporteeUid = reportee.uid;
            report.reason = reason;
            report.time = System.currentTimeMillis();
            moments.reports.add(report);
            return moments.reports.stream().filter(r -> r.reporteeUid == reportee.uid).count();
        });
    }

    /** A user's name on posts: the nickname, or "user" and the uid while none is set. */
    static String name(User user) {
        return user.nickName == null || user.nickName.isEmpty() ? "user" + user.uid : user.nickName;
    }

    Post post(Req req) {
        long postId = req.num("postId");
        return posts.stream().filter(p -> p.postId == postId).findFirst()
                .orElseThrow(() -> new ApiError(BackendState.BAD_REQUEST, "no such post"));
    }

    /** One page (from 1) of the author's posts, newest first, as the viewer sees them. */
    List<JsonObject> page(BackendState state, Req req, User author) {
        int page = (int) Math.max(1, req.num("page"));
        int size = (int) (req.num("pageSize") <= 0 ? 10 : req.num("pageSize"));
        return posts.stream().filter(p -> p.uid == author.uid).skip((long) (page - 1) * size).limit(size)
                .map(p -> toJson(state, p, req.user)).collect(Collectors.toList());
    }

    JsonObject toJson(BackendState state, Post post, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("postId", post.postId);
        json.addProperty("uid", post.uid);
        json.addProperty("nickName", name(state.users.get(post.uid)));
        json.addProperty("text", post.text);
        json.addProperty("publishTime", post.publishTime);
        json.addProperty("liked", viewer != null && post.likers.contains(viewer.uid));
        json.addProperty("likeCount", post.likers.size());
        JsonArray likers = new JsonArray();
        for (long uid : post.likers) {
            JsonObject liker = new JsonObject();
            liker.addProperty("uid", String.valueOf(uid));
            liker.addProperty("nickname", name(state.users.get(uid)));
            likers.add(liker);
        }
        json.add("likeUserInfoList", likers);
        JsonArray media = new JsonArray();
        for (String url : post.media) {
            JsonObject info = new JsonObject();
            info.addProperty("url", url);
            media.add(info);
        }
        json.add("mediaInfoList", media);
        return json;
    }
}
