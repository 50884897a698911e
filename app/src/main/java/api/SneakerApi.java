/*
 * Declares the client side of the backend HTTP API as a Retrofit interface, plus four fixed page
 * addresses built from ApiConfig.BASE_URL. Retrofit turns each abstract method into a request. The
 * @POST path is resolved against the base URL of the Retrofit instance, and the single @Body
 * object is serialized by the registered converter. The reply is then read into the declared
 * generic type, and the full type, such as ApiResponse<List<GiftInfo>>, reaches the converter with
 * its element type intact. Every method returns either a Call, which the caller runs with execute
 * or enqueue, or an Observable.
 */
package api;

import io.reactivex.Observable;

import com.callalin.entity.BindThirdPartyAccountRequest;
import com.callalin.entity.BottlePreferenceInfo;
import com.callalin.entity.BuyCoinInfo;
import com.callalin.entity.ChatUserStateInfo;
import com.callalin.entity.CheckFriendInfo;
import com.callalin.entity.CoinRecordInfo;
import com.callalin.entity.ContactConfigInfo;
import com.callalin.entity.FriendInfo;
import com.callalin.entity.FriendRequestInfo;
import com.callalin.entity.GameInfo;
import com.callalin.entity.GifCategoryInfo;
import com.callalin.entity.GifInfo;
import com.callalin.entity.GiftCategoryInfo;
import com.callalin.entity.GiftInfo;
import com.callalin.entity.GiftPossessionInfo;
import com.callalin.entity.NotifyInfo;
import com.callalin.entity.PostResponseInfo;
import com.callalin.entity.RankingResponse;
import com.callalin.entity.RecentVisitResp;
import com.callalin.entity.ReplyTimesInfo;
import com.callalin.entity.ReportInfo;
import com.callalin.entity.SignUpOrSignInfo;
import com.callalin.entity.TextInfo;
import com.callalin.entity.UnReadNotifyInfo;
import com.callalin.entity.VisitInfo;
import com.callalin.entity.request.ApiRequest;
import com.callalin.entity.request.CensorBottleTextRequest;
import com.callalin.entity.request.CoinTypeRequest;
import com.callalin.entity.request.ConfigRequest;
import com.callalin.entity.request.DeductCoinRequest;
import com.callalin.entity.request.EmojiQueryRequest;
import com.callalin.entity.request.FriendOperationRequest;
import com.callalin.entity.request.GameInfoRequest;
import com.callalin.entity.request.GetRoomFirstMessageRequest;
import com.callalin.entity.request.ImageCensorRequest;
import com.callalin.entity.request.LoginWithThirdPartyAccountRequest;
import com.callalin.entity.request.NotifyRequest;
import com.callalin.entity.request.SytaRexRequest;
import com.callalin.entity.request.OperatePostRequest;
import com.callalin.entity.request.PagingApiRequest;
import com.callalin.entity.request.PickBottleRequestV2;
import com.callalin.entity.request.PlaceCoinOrderRequest;
import com.callalin.entity.request.PlaceOrderRequest;
import com.callalin.entity.request.PremiumTypeRequest;
import com.callalin.entity.request.ProcessFriendRequest;
import com.callalin.entity.request.QueryBuyCoinOrderStateRequest;
import com.callalin.entity.request.QueryGiftCategoryRequest;
import com.callalin.entity.request.QueryGiftRequest;
import com.callalin.entity.request.QueryOnlineInfoRequest;
import com.callalin.entity.request.QueryOrderStateRequest;
import com.callalin.entity.request.QuerySomeoneRequest;
import com.callalin.entity.request.RegisterPushRequest;
import com.callalin.entity.request.ReportSomebodyRequest;
import com.callalin.entity.request.SaveBottleMessageRequest;
import com.callalin.entity.request.SendCodeRequest;
import com.callalin.entity.request.SendFriendRequest;
import com.callalin.entity.request.SendGiftRequest;
import com.callalin.entity.request.SignUpWithThirdPartyAccountRequest;
import com.callalin.entity.request.ThrowBottleRequestV2;
import com.callalin.entity.request.UpdateAccountRequest;
import com.callalin.entity.request.UpdateBirthdayRequest;
import com.callalin.entity.request.UpdateBottlePreferenceRequest;
import com.callalin.entity.request.UpdateGenderRequest;
import com.callalin.entity.request.UpdateMottoRequest;
import com.callalin.entity.request.UpdateNicknameRequest;
import com.callalin.entity.request.UpdateNotifyRequest;
import com.callalin.entity.request.UpdateOnlineStateRequest;
import com.callalin.entity.request.UpdateReplyTimesRequest;
import com.callalin.entity.request.UpdateSexualPreferenceRequest;
import com.callalin.entity.request.UploadImageRequest;
import com.callalin.entity.request.UserCheckCodeRequest;
import com.callalin.entity.request.UserDeleteRequest;
import com.callalin.entity.request.ViewPostRequest;
import com.callalin.entity.request.ViewProfileByChatIdRequest;
import com.callalin.entity.request.ViewProfileRequest;
import com.callalin.entity.request.VisitSomeoneRequest;
import com.callalin.entity.request.WordCensorRequest;
import com.callalin.entity.response.ApiResponse;
import com.callalin.entity.response.AppUpdateInfo;
import com.callalin.entity.response.BottleInfo;
import com.callalin.entity.response.CheckUserStatusResp;
import com.callalin.entity.response.CommonConfigResponse;
import com.callalin.entity.response.OnlineInfoResp;
import com.callalin.entity.response.PagingApiResponse;
import com.callalin.entity.response.PickBottleResponse;
import com.callalin.entity.response.PickThrowLeftResponse;
import com.callalin.entity.response.PlaceOrderResp;
import com.callalin.entity.response.PremiumTimesResp;
import com.callalin.entity.response.PremiumTypeResp;
import com.callalin.entity.response.PremiumUserInfoResp;
import com.callalin.entity.response.QueryOrderResp;
import com.callalin.entity.response.QueryPremiumOrderResp;
import com.callalin.entity.response.ThrowBottleResponse;
import com.callalin.entity.response.UploadAvatarResp;
import com.callalin.entity.response.UploadImageResp;
import com.callalin.entity.response.UserInfo;
import com.callalin.entity.response.UserProfileInfo;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit endpoint declarations for the backend. Each method is a POST with a JSON body, except
 * publishPost, which is multipart. Retrofit only returns Call by itself, so the methods that
 * return Observable work only if a call adapter factory for that type is registered on the Retrofit
 * instance that creates this interface.
 */
public interface SneakerApi {

    /**
     * Interface fields are implicitly public, static and final, so these addresses are fixed for
     * the life of the process. The page name is appended by plain string concatenation with no
     * separator, so BASE_URL must already end in a slash for the result to be a valid path. These
     * strings never pass through Retrofit, so the path rules of the methods below do not apply to
     * them.
     */
    String privacyPolicyUrl = ApiConfig.BASE_URL + "private_policy_whisper.html";
    /**
     * The page name here and for the FAQ is a literal, so the same address is used whatever
     * language the device is set to.
     */
    String userAgreementUrl = ApiConfig.BASE_URL + "user_agreement_zh.html";
    String faqUrl = ApiConfig.BASE_URL + "faq_zh.html";
    String preventLostHintUrl = ApiConfig.BASE_URL + "prevent_lost_hint.html";

    @Headers("Content-Type:application/json")
    @POST("sneaker/code/send.do")
    Call<ApiResponse> sendCode(@Body SendCodeRequest request);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segments
     * in the base URL are dropped for this call but kept for the relative paths. The two forms
     * reach the same address only when the base URL has no path beyond its host.
     */
    @Headers("Content-Type:application/json")
    @POST("/sneaker/user/login/mobile/one_key.do")
    Call<ApiResponse<UserInfo>> loginWithOneKey(@Body SytaRexRequest request);

    /**
     * Takes the same UserCheckCodeRequest type as loginOrRegister and checkCode, so one request
     * object fits all three. They differ only in endpoint and in what comes back: UserInfo for the
     * two logins, and no typed payload for checkCode.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/user/login/code.do")
    Call<ApiResponse<UserInfo>> loginWithCode(@Body UserCheckCodeRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/user/login_register.do")
    Call<ApiResponse<UserInfo>> loginOrRegister(@Body UserCheckCodeRequest request);

    /**
     * Declared with the raw ApiResponse type, so the converter receives ApiResponse with no type
     * argument, and any data in the reply arrives without a declared type.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/code/check.do")
    Call<ApiResponse> checkCode(@Body UserCheckCodeRequest request);

    /**
     * ApiRequest is the body for every call that sends nothing beyond the base request fields;
     * many endpoints below share it.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/info.do")
    Call<ApiResponse<UserInfo>> getUserInfo(@Body ApiRequest request);

    /**
     * A Call instance can be executed or enqueued only once. A retry or a repeat check needs
     * clone() or a fresh call from this method.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/status.do")
    Call<ApiResponse<CheckUserStatusResp>> checkUserStatus(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/contact/config.do")
    Call<ApiResponse<ContactConfigInfo>> getContactConfig(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/preference/bottle/query.do")
    Call<ApiResponse<BottlePreferenceInfo>> getBottlePreference(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/preference/bottle/update.do")
    Call<ApiResponse> updateBottlePreference(@Body UpdateBottlePreferenceRequest request);

    /**
     * The payload is a boxed Boolean. Unboxing it straight into a boolean throws
     * NullPointerException when the value is null.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/bind/status.do")
    Call<ApiResponse<Boolean>> getBindStatus(@Body ApiRequest request);

    /**
     * Registration and third-party login both reply with SignUpOrSignInfo, so one handler can read
     * either result. Binding an account to an existing user goes through bindThirdPartyAccount,
     * which returns no typed payload.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/user/third_party/register.do")
    Call<ApiResponse<SignUpOrSignInfo>> registerThirdPartyAccount(@Body SignUpWithThirdPartyAccountRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/user/third_party/login.do")
    Call<ApiResponse<SignUpOrSignInfo>> loginWithThirdPartyAccount(@Body LoginWithThirdPartyAccountRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/bind/third_party_account.do")
    Call<ApiResponse> bindThirdPartyAccount(@Body BindThirdPartyAccountRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/public/config/all.do")
    Call<ApiResponse<CommonConfigResponse>> getAllConfig(@Body ConfigRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/chat/tencent/login.do")
    Call<ApiResponse<String>> loginTencentChat(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/chat/times/left.do")
    Call<ApiResponse<PickThrowLeftResponse>> getPickThrowLeft(@Body ApiRequest request);

    /**
     * Unlike the query above it, this update returns the ReplyTimesInfo payload, so the caller
     * gets the new state from the reply without a second request.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/chat/times/reply/update.do")
    Call<ApiResponse<ReplyTimesInfo>> updateReplyTimes(@Body UpdateReplyTimesRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/bottle/randomText.do")
    Call<ApiResponse<TextInfo>> getRandomText(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/bottle/randomEmoji.do")
    Call<ApiResponse<GifInfo>> getRandomEmoji(@Body ApiRequest request);

    /**
     * Both bottle calls use the root-anchored path form. Each has its own V2 request and response
     * pair; pick and throw share no types.
     */
    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/chat/pickBottleV2.do")
    Call<ApiResponse<PickBottleResponse>> pickBottleV2(@Body PickBottleRequestV2 request);

    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/chat/throwBottleV2.do")
    Call<ApiResponse<ThrowBottleResponse>> throwBottleV2(@Body ThrowBottleRequestV2 request);

    /**
     * The three censor calls declare no payload type, so the outcome of a check can only be read
     * from the common response fields.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/censor/word.do")
    Call<ApiResponse> censorWord(@Body WordCensorRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/censor/image.do")
    Call<ApiResponse> censorImage(@Body ImageCensorRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/censor/bottleText.do")
    Call<ApiResponse> censorBottleText(@Body CensorBottleTextRequest request);

    /**
     * Both upload calls send an explicit UTF-8 charset and an Accept header, while the other calls
     * send only a bare Content-Type. This one returns Observable, not Call, so its callers go through the
     * registered adapter rather than enqueue or execute.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("sneaker/auth/upload/base64/image.do")
    Observable<ApiResponse<UploadAvatarResp>> uploadBase64Image(@Body UploadImageRequest request);

    /**
     * Shares UploadImageRequest with uploadBase64Image but returns a Call of UploadImageResp
     * rather than an Observable of UploadAvatarResp. The same request object can go either way,
     * but the two replies are read as different types.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("sneaker/auth/upload/image.do")
    Call<ApiResponse<UploadImageResp>> uploadImage(@Body UploadImageRequest request);

    @POST("sneaker/auth/chat/getRoomFirstMessage.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse<BottleInfo>> getRoomFirstMessage(@Body GetRoomFirstMessageRequest request);

    @POST("sneaker/auth/chat/saveBottleMessage.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> saveBottleMessage(@Body SaveBottleMessageRequest request);

    /**
     * Each profile field has its own endpoint and request type, so changing several fields takes
     * one call per field. Nothing on the client side orders these calls relative to one another.
     */
    @POST("sneaker/auth/user/update/gender.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> updateGender(@Body UpdateGenderRequest request);

    @POST("sneaker/auth/user/update/birthday.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> updateBirthday(@Body UpdateBirthdayRequest request);

    @POST("sneaker/auth/user/update/sexualPreference.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> updateSexualPreference(@Body UpdateSexualPreferenceRequest request);

    @POST("sneaker/auth/user/update/nickname.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> updateNickname(@Body UpdateNicknameRequest request);

    @POST("sneaker/auth/user/update/motto.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> updateMotto(@Body UpdateMottoRequest request);

    @POST("sneaker/auth/user/account/update.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse> updateAccount(@Body UpdateAccountRequest request);

    /**
     * Both profile lookups reply with UserProfileInfo. They differ only in what identifies the
     * profile: ViewProfileRequest here, ViewProfileByChatIdRequest below.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/chat/profile/view.do")
    Call<ApiResponse<UserProfileInfo>> viewProfile(@Body ViewProfileRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/chat/profile/view_by_chat_id.do")
    Call<ApiResponse<UserProfileInfo>> viewProfileByChatId(@Body ViewProfileByChatIdRequest request);

    /**
     * Methods that return Observable with a raw ApiResponse carry no typed payload. Only the common
     * response fields are available to the caller.
     */
    @POST("/sneaker/auth/visitor/view.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse> viewVisitor(@Body VisitSomeoneRequest request);

    /**
     * If the standard RxJava 2 call adapter is registered, each subscription to a returned
     * Observable sends a new request. Subscribing twice sends two.
     */
    @POST("/sneaker/auth/visitor/viewVisitorList.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse> viewVisitorList(@Body ApiRequest request);

    /**
     * Paged lists pair PagingApiRequest with PagingApiResponse. Some lists further down, such as
     * friends and coin records, take PagingApiRequest but are read into a plain ApiResponse
     * holding a List.
     */
    @POST("/sneaker/auth/visitor/list.do")
    @Headers("Content-Type:application/json")
    Observable<PagingApiResponse<List<VisitInfo>>> listVisitors(@Body PagingApiRequest request);

    @POST("/sneaker/auth/visitor/recentInfo.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<RecentVisitResp>> getRecentVisitInfo(@Body ApiRequest request);

    @POST("sneaker/auth/notify/list.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<List<NotifyInfo>>> listNotifies(@Body NotifyRequest request);

    /**
     * Returns Call while its neighbouring notification calls return Observable, so its callers run
     * it with execute or enqueue, not subscribe.
     */
    @POST("sneaker/auth/notify/unread.do")
    @Headers("Content-Type:application/json")
    Call<ApiResponse<UnReadNotifyInfo>> getUnreadNotifies(@Body ApiRequest request);

    @POST("sneaker/auth/notify/readState/update.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse> updateNotifyReadState(@Body UpdateNotifyRequest request);

    /**
     * Like and unlike take the same OperatePostRequest, which also serves deletePost and
     * getPostDetail, so one request object can drive any of these four calls.
     */
    @POST("/sneaker/auth/post/like.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse> likePost(@Body OperatePostRequest request);

    @POST("/sneaker/auth/post/unlike.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse> unlikePost(@Body OperatePostRequest request);

    @Multipart
    @POST("/sneaker/post/publish.do")
    Observable<ApiResponse> publishPost(
            @Part MultipartBody.Part id, @Part MultipartBody.Part userId,
            @Part MultipartBody.Part text, @Part MultipartBody.Part publishTime,
            @Part MultipartBody.Part like, @Part List<MultipartBody.Part> parts);

    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/post/delete.do")
    Observable<ApiResponse> deletePost(@Body OperatePostRequest request);

    /**
     * The posts of another user come from ViewPostRequest, and the caller's own posts from
     * PagingApiRequest in listMyPosts. Both are read into the same paged PostResponseInfo list.
     */
    @POST("/sneaker/auth/post/user/list.do")
    @Headers("Content-Type:application/json")
    Observable<PagingApiResponse<List<PostResponseInfo>>> listUserPosts(@Body ViewPostRequest request);

    @POST("/sneaker/auth/post/detail.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<PostResponseInfo>> getPostDetail(@Body OperatePostRequest request);

    @POST("/sneaker/auth/post/my/list.do")
    @Headers("Content-Type:application/json")
    Observable<PagingApiResponse<List<PostResponseInfo>>> listMyPosts(@Body PagingApiRequest request);

    /**
     * The ranking replies are read straight into RankingResponse, with no ApiResponse or
     * PagingApiResponse wrapper, so the JSON body maps onto that type's own fields. This holds for
     * both ranking calls.
     */
    @POST("/sneaker/auth/gift/rank/send.do")
    @Headers("Content-Type:application/json")
    Observable<RankingResponse> listSentGiftRanking(@Body PagingApiRequest request);

    @POST("/sneaker/auth/gift/rank/receive.do")
    @Headers("Content-Type:application/json")
    Observable<RankingResponse> listReceivedGiftRanking(@Body PagingApiRequest request);

    @POST("sneaker/auth/gift/get.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<List<GiftInfo>>> getGifts(@Body QueryGiftRequest request);

    /**
     * Returns no typed payload, so a caller that needs the state after the gift must request it
     * again, for example through getGifts or listReceivedGifts.
     */
    @POST("sneaker/auth/gift/give.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse> giveGift(@Body SendGiftRequest request);

    @POST("/sneaker/auth/gift/received/list.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<List<GiftPossessionInfo>>> listReceivedGifts(@Body QuerySomeoneRequest request);

    @POST("sneaker/auth/emoji/category/query.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<List<GifCategoryInfo>>> listEmojiCategories(@Body ApiRequest request);

    /**
     * Categories come from the call above and are sent back in EmojiQueryRequest. Each call
     * returns a whole List with no paging wrapper.
     */
    @POST("sneaker/auth/emoji/getByCategory.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<List<GifInfo>>> listEmojisByCategory(@Body EmojiQueryRequest request);

    @POST("sneaker/auth/friend/list.do")
    @Headers("Content-Type:application/json")
    Observable<ApiResponse<List<FriendInfo>>> listFriends(@Body PagingApiRequest request);

    /**
     * deleteFriend, checkFriend and the two blacklist changes share FriendOperationRequest, so one
     * object that names the other user serves all four. getChatUserStatus takes the same type.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/delete.do")
    Observable<ApiResponse> deleteFriend(@Body FriendOperationRequest request);

    /**
     * checkFriend is one of the few friend calls that still returns Call. Its callers handle it
     * differently from the Observable ones next to it.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/check.do")
    Call<ApiResponse<CheckFriendInfo>> checkFriend(@Body FriendOperationRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/request/list.do")
    Observable<ApiResponse<List<FriendRequestInfo>>> listFriendRequests(@Body PagingApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/request/send.do")
    Observable<ApiResponse> sendFriendRequest(@Body SendFriendRequest request);

    /**
     * The count is a boxed Integer, so it is null rather than zero when absent, and unboxing it
     * into an int then throws NullPointerException.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/request/unread.do")
    Observable<ApiResponse<Integer>> getUnreadFriendRequestCount(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/request/unread/update.do")
    Observable<ApiResponse> updateUnreadFriendRequests(@Body ApiRequest request);

    /**
     * ProcessFriendRequest is separate from SendFriendRequest. Sending and answering a request use
     * different body types even though both reply with only the common fields.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/friend/request/process.do")
    Observable<ApiResponse> processFriendRequest(@Body ProcessFriendRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/blacklist/list.do")
    Observable<ApiResponse<List<FriendInfo>>> listBlacklist(@Body PagingApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/blacklist/add.do")
    Observable<ApiResponse> addToBlacklist(@Body FriendOperationRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/blacklist/remove.do")
    Observable<ApiResponse> removeFromBlacklist(@Body FriendOperationRequest request);

    /**
     * The code request needs only ApiRequest, while confirmUserDeletion sends a UserDeleteRequest.
     * The two are separate calls, and neither passes its result to the other.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/delete/get_code.do")
    Observable<ApiResponse> getDeleteAccountCode(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/delete/confirm.do")
    Observable<ApiResponse> confirmUserDeletion(@Body UserDeleteRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/push/register.do")
    Call<ApiResponse> registerPush(@Body RegisterPushRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/user/chat/status.do")
    Call<ApiResponse<ChatUserStateInfo>> getChatUserStatus(@Body FriendOperationRequest request);

    /**
     * Root-anchored like the bottle calls, so this deduction resolves from the host root, while
     * the coin purchase, balance and record calls below use relative paths.
     */
    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/chat/deductCoinAmount.do")
    Observable<ApiResponse> deductCoinAmount(@Body DeductCoinRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/coin/buy/list.do")
    Observable<ApiResponse<List<BuyCoinInfo>>> listBuyCoinOptions(@Body CoinTypeRequest request);

    /**
     * buyCoins and placePremiumOrder both reply with PlaceOrderResp, but each kind of order is
     * checked through its own call. Coin orders go through queryCoinOrderState with
     * QueryBuyCoinOrderStateRequest, premium orders through queryPremiumOrder with
     * QueryOrderStateRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/coin/buy.do")
    Observable<ApiResponse<PlaceOrderResp>> buyCoins(@Body PlaceCoinOrderRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/coin/order/state/query.do")
    Observable<ApiResponse<QueryOrderResp>> queryCoinOrderState(@Body QueryBuyCoinOrderStateRequest request);

    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/coin/daily_sign.do")
    Call<ApiResponse> dailySign(@Body ApiRequest request);

    /**
     * The balance is a boxed Integer payload, so the same null rule as the unread friend-request
     * count applies before it is used in arithmetic.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/coin/balance.do")
    Observable<ApiResponse<Integer>> getCoinBalance(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/coin/record/list.do")
    Observable<ApiResponse<List<CoinRecordInfo>>> listCoinRecords(@Body PagingApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/profile/report/reportSomebody.do")
    Observable<ApiResponse> reportUser(@Body ReportSomebodyRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/profile/report/list.do")
    Observable<ApiResponse<List<ReportInfo>>> listReports(@Body ApiRequest request);

    /**
     * The payload is AppUpdateInfo inside ApiResponse. The Call has to be executed or enqueued by
     * the caller; declaring it sends nothing.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/app/version/check.do")
    Call<ApiResponse<AppUpdateInfo>> checkAppVersion(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/online/info/update.do")
    Observable<ApiResponse> updateOnlineInfo(@Body UpdateOnlineStateRequest request);

    /**
     * The online state is written with UpdateOnlineStateRequest and read back with
     * QueryOnlineInfoRequest. The reply type is OnlineInfoResp, not the request type used for the
     * update.
     */
    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/online/info/query.do")
    Observable<ApiResponse<OnlineInfoResp>> queryOnlineInfo(@Body QueryOnlineInfoRequest request);

    /**
     * PremiumTypeRequest is also the body of getPremiumBottleTimes, so one request object can
     * fetch both the premium types and the bottle times. This call returns Call; the other returns
     * Observable.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/guest/premium/whisper/type.do")
    Call<ApiResponse<PremiumTypeResp>> getPremiumTypes(@Body PremiumTypeRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/premium/info/query.do")
    Call<ApiResponse<PremiumUserInfoResp>> queryPremiumUserInfo(@Body ApiRequest request);

    @Headers("Content-Type:application/json")
    @POST("/sneaker/auth/premium/whisper/bottleTimes.do")
    Observable<ApiResponse<PremiumTimesResp>> getPremiumBottleTimes(@Body PremiumTypeRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/premium/order/place.do")
    Call<ApiResponse<PlaceOrderResp>> placePremiumOrder(@Body PlaceOrderRequest request);

    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/premium/order/query.do")
    Call<ApiResponse<QueryPremiumOrderResp>> queryPremiumOrder(@Body QueryOrderStateRequest request);

    /**
     * Gift categories come from this call, and the gifts themselves from getGifts with its own
     * QueryGiftRequest. The link between the two lies in the request fields the caller fills in.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/giftCategory/get.do")
    Observable<ApiResponse<List<GiftCategoryInfo>>> listGiftCategories(@Body QueryGiftCategoryRequest request);

    /**
     * Returns one GameInfo inside ApiResponse, not a List, so each request yields at most one game
     * description.
     */
    @Headers("Content-Type:application/json")
    @POST("sneaker/auth/game/h5/info.do")
    Observable<ApiResponse<GameInfo>> getGameInfo(@Body GameInfoRequest request);
}
