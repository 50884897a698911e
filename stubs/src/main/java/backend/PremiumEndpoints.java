package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.SneakerServer.ApiError;
import payservice.PaymentService;

/**
 * The premium endpoints of the backend stand-in (BuyPremiumActivity3, PremiumStateActivity) and their state: the plans in
 * premium_types.json beside the server, the orders placed, and how long each user is premium. An
 * order is paid only when the payment service says so (payservice.PaymentService, where only a test
 * records a payment; a Google Play purchase token cannot be checked here, so such orders stay
 * pending); the query that finds it paid adds the plan's days to the user's premium time.
 */
class PremiumEndpoints {

    static class Order {
        String orderId;
        long uid;
        JsonObject plan;
        String payType;
        String state = "PENDING";
    }

    static void register(SneakerServer server) {
        JsonObject premium = JsonParser.parseReader(new InputStreamReader(
                PremiumEndpoints.class.getResourceAsStream("premium_types.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        String supportedPayType = premium.get("supportedPayType").getAsString();
        Map<String, JsonObject> plans = new HashMap<>();
        premium.getAsJsonArray("premiumTypes").forEach(e -> plans.put(e.getAsJsonObject().get("premiumTypeId").getAsString(), e.getAsJsonObject()));
        Map<String, Order> orders = new HashMap<>();
        Map<Long, Long> premiumUntil = new HashMap<>();

        server.on("sneaker/guest/premium/whisper/type.do", req -> {
            JsonPrimitive platform = new JsonPrimitive(req.required("platform"));
            JsonObject answer = new JsonObject();
            answer.addProperty("supportedPayType", supportedPayType);
            answer.add("premiumTypeInfoList", new JsonArray());
            for (JsonElement element : premium.getAsJsonArray("premiumTypes")) {
                JsonObject plan = element.getAsJsonObject();
                if (plan.getAsJsonArray("platforms").contains(platform)) {
                    JsonObject info = new JsonObject();
                    for (String key : new String[]{"premiumTypeId", "typeDesc", "premiumCountTimes"}) {
                        info.add(key, plan.get(key));
                    }
                    answer.getAsJsonArray("premiumTypeInfoList").add(info);
                }
            }
            return answer;
        });

        server.on("sneaker/auth/premium/order/place.do", req -> {
            Order order = new Order();
            order.plan = plans.get(req.required("premiumTypeId"));
            order.payType = req.required("payType");
            if (order.plan == null) {
                throw new ApiError(BackendState.BAD_REQUEST, "no such premium type");
            }
            if (!order.payType.equals("GOOGLEPLAY") && !Arrays.asList(supportedPayType.split(",")).contains(order.payType)) {
                throw new ApiError(BackendState.BAD_REQUEST, "pay type not supported");
            }
            order.orderId = "P" + server.state.nextId();
            order.uid = req.user.uid;
            orders.put(order.orderId, order);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", order.orderId);
            return answer;
        });

        server.on("sneaker/auth/premium/order/query.do", req -> {
            Order order = orders.get(req.required("orderId"));
            if (order == null || order.uid != req.user.uid) {
                throw new ApiError(BackendState.BAD_REQUEST, "no such order");
            }
            if (order.state.equals("PENDING") && PaymentService.isPaid(order.orderId)) {
                order.state = "SUCCESS";
                long from = Math.max(System.currentTimeMillis(), premiumUntil.getOrDefault(order.uid, 0L));
                premiumUntil.put(order.uid, from + order.plan.get("days").getAsLong() * 24 * 60 * 60 * 1000);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", order.state.equals("SUCCESS"));
            answer.addProperty("state", order.state);
            return answer;
        });

        server.on("sneaker/auth/premium/info/query.do", req -> {
            long until = premiumUntil.getOrDefault(req.user.uid, 0L);
            JsonObject answer = new JsonObject();
            answer.addProperty("premium", until > System.currentTimeMillis());
            answer.addProperty("premiumExpireTime", until);
            return answer;
        });
    }
}
