/*
 * Each method stands for one backend endpoint and returns an RxJava 1 Observable, which sends
 * nothing until subscribed and then emits the parsed body once, or an error. GET methods carry
 * their arguments in the query string, @FormUrlEncoded POSTs in a form body, and @Multipart POSTs
 * as separate parts so files can travel with text. Retrofit converts non-String values with
 * toString and drops a null @Query, @Field or @Part, so passing null leaves that item out of the
 * request.
 */
package com.solvarex.psychicsutra.api;

import com.solvarex.psychicsutra.api.model.ActiveCall;
import com.solvarex.psychicsutra.api.model.Page;
import com.solvarex.psychicsutra.api.response.*;
import java.util.List;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.*;
import rx.Observable;

/**
 * The backend's REST calls, built by InjectionModule with Retrofit (RxJava 1, Gson). Every call
 * sends the API key, the API version and, where the user must be signed in, the access token as
 * plain request fields; paths are relative to the base URL.
 */
public interface ApiClient {
    /**
     * The device's id, type, brand and model, the push token and the app version travel in the
     * same form as the credentials. register and getProfile answer with the same
     * UserProfileResponse type.
     */
    @FormUrlEncoded @POST("auth/login")
    Observable<UserProfileResponse> login(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("email") String email, @Field("password") String password, @Field("device_id") String deviceId, @Field("device_type") String deviceType, @Field("device_brand") String deviceBrand, @Field("device_model") String deviceModel, @Field("fcm_token") String fcmToken, @Field("app_version") String appVersion);
    @FormUrlEncoded @POST("auth/forgot-password")
    Observable<BaseResponse> forgot(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("email") String email);
    /**
     * Sends a phone number for the signed-in account together with the device id.
     */
    @FormUrlEncoded @POST("auth/phone-verification")
    Observable<BaseResponse> fireBasePhoneAuth(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("device_id") String deviceId, @Field("phone_number") String phoneNumber, @Field("access_token") String accessToken);
    @GET("profile")
    Observable<UserProfileResponse> getProfile(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * Every part, numbers included, is a RequestBody, so the caller has to wrap api_version as
     * text. The avatar part's name carries "; filename="avatar.jpg", which puts a file name into
     * its Content-Disposition header so the image goes as a file upload. A null part is left out
     * of the request.
     */
    @Multipart @POST("profile")
    Observable<BaseResponse> updateProfile(@Part("api_key") RequestBody apiKey, @Part("api_version") RequestBody apiVersion, @Part("access_token") RequestBody accessToken, @Part("name") RequestBody name, @Part("display_name") RequestBody displayName, @Part("email") RequestBody email, @Part("password") RequestBody password, @Part("date_of_birth") RequestBody dateOfBirth, @Part("gender") RequestBody gender, @Part("avatar\"; filename=\"avatar.jpg") RequestBody avatar, @Part("fcm_token") RequestBody fcmToken, @Part("app_version") RequestBody appVersion, @Part("delete_avatar") RequestBody deleteAvatar);
    @FormUrlEncoded @POST("profile/delete")
    Observable<BaseResponse> deleteMyAccount(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken);
    /**
     * Each of the seven switches is an int flag, sent as its decimal text.
     */
    @FormUrlEncoded @POST("profile/notifications")
    Observable<BaseResponse> updateNotifications(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("notification") int notification, @Field("testimonial_notification") int testimonial, @Field("favourite_notification") int favourite, @Field("bonus_notification") int bonus, @Field("status_notification") int status, @Field("email_notification") int email, @Field("check_in_notification") int checkIn);
    /**
     * The three statuses are free strings that are not checked here; away is a boolean, sent as
     * true or false.
     */
    @FormUrlEncoded @POST("profile/status")
    Observable<BaseResponse> changeStatus(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("status") String status, @Field("phone_status") String phoneStatus, @Field("video_status") String videoStatus, @Field("away_status") boolean away);
    /**
     * Costs are doubles sent through Double.toString: 1.5 goes as 1.5, but 0.0001 goes as 1.0E-4.
     * The answer has the UserProfileResponse type, as login does, not a plain BaseResponse.
     */
    @FormUrlEncoded @POST("profile/costs")
    Observable<UserProfileResponse> changeCost(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("message_cost") double messageCost, @Field("call_cost") double callCost, @Field("video_call_cost") double videoCallCost);
    /**
     * Sends a push token with its type; unlike calls/register-token, it takes no device id.
     */
    @FormUrlEncoded @POST("profile/push-token")
    Observable<BaseResponse> updateToken(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("token_type") String tokenType, @Field("token") String token);
    /**
     * Unlike most calls here, token comes before access_token and device_id comes last. All four
     * are Strings, so swapped arguments still compile. PsychicActivity passes FCM as the type and
     * the stored push token.
     */
    @FormUrlEncoded @POST("calls/register-token")
    Observable<BaseResponse> registerCallToken(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("token_type") String tokenType, @Field("token") String token, @Field("access_token") String accessToken, @Field("device_id") String deviceId);
    /**
     * Takes the same arguments, in the same order, as registerCallToken.
     */
    @FormUrlEncoded @POST("calls/unregister-token")
    Observable<BaseResponse> unregisterCallToken(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("token_type") String tokenType, @Field("token") String token, @Field("access_token") String accessToken, @Field("device_id") String deviceId);
    /**
     * Two badge endpoints with different answer types. PsychicActivity asks the client one only
     * when the account is a client, and the advisor one otherwise.
     */
    @GET("badges/user")
    Observable<UserBadgeResponse> getUserBadge(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @GET("badges/psychic")
    Observable<PsychicBadgeResponse> getPsychicBadge(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * badge_key is a free string naming the counter to mark as read.
     */
    @FormUrlEncoded @POST("badges/read")
    Observable<BaseResponse> markBadgeAsRead(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("badge_key") String badgeKey);
    /**
     * No access token is sent, so settings, message costs, pages, introductions and the share text
     * can all be loaded while signed out.
     */
    @GET("settings")
    Observable<AppSettingsResponse> getAppSettings(@Query("api_key") String apiKey, @Query("api_version") int apiVersion);
    @GET("message-costs")
    Observable<MessageCostResponse> getMessageCost(@Query("api_key") String apiKey, @Query("api_version") int apiVersion);
    /**
     * A generic ApiObjectResponse wraps the list of pages; checkFavorite and createCall use the
     * same wrapper with other types.
     */
    @GET("pages")
    Observable<ApiObjectResponse<List<Page>>> getPages(@Query("api_key") String apiKey, @Query("api_version") int apiVersion);
    @GET("introductions")
    Observable<IntroductionResponse> getIntroductions(@Query("api_key") String apiKey, @Query("api_version") int apiVersion);
    @GET("share")
    Observable<ShareResponse> getShare(@Query("api_key") String apiKey, @Query("api_version") int apiVersion);
    @GET("balance")
    Observable<BalanceResponse> getBalance(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @GET("free-credit")
    Observable<FreeCreditResponse> getFreeCreditInfo(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * Lists are paged with page and page_size, both ints; the same pair recurs on many list
     * endpoints below.
     */
    @GET("credit-history")
    Observable<PaymentHistoryResponse> getCreditHistory(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * The amount is a double, so it goes through Double.toString as with changeCost. receipt_data
     * is a single string, passed on as given.
     */
    @FormUrlEncoded @POST("credit-purchases")
    Observable<BaseResponse> buyCreditPayment(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("amount") double amount, @Field("currency") String currency, @Field("country") String country, @Field("payment_method") String paymentMethod, @Field("email") String email, @Field("receipt_data") String receiptData);
    /**
     * Sends the app's version code as an int; check-in, redeem and the history are separate calls.
     */
    @FormUrlEncoded @POST("check-in")
    Observable<CheckInStatusResponse> checkIn(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("app_version_code") int appVersionCode);
    @FormUrlEncoded @POST("check-in/redeem")
    Observable<RedeemResponse> redeem(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken);
    /**
     * with_status is an int flag on top of the usual paging.
     */
    @GET("check-in/history")
    Observable<CheckInHistoryResponse> getCheckInHistory(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize, @Query("with_status") int withStatus);
    /**
     * all is a boolean query value, sent as true or false.
     */
    @GET("earn-credit")
    Observable<EarnCreditListResponse> getEarnCredit(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("all") boolean all);
    /**
     * The file goes as a MultipartBody.Part, which carries its own part name and file name, so the
     * annotation names none. menu_key is a text part beside it.
     */
    @Multipart @POST("earn-credit/document")
    Observable<EarnCreditResponse> uploadDocument(@Part("api_key") RequestBody apiKey, @Part("api_version") RequestBody apiVersion, @Part("access_token") RequestBody accessToken, @Part("menu_key") RequestBody menuKey, @Part MultipartBody.Part attachment);
    /**
     * facebookAuth sends a Facebook access token under facebook_token, while googleAuth below
     * sends a Google auth code under auth_code.
     */
    @FormUrlEncoded @POST("earn-credit/facebook")
    Observable<BaseResponse> facebookAuth(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("facebook_token") String facebookToken);
    @FormUrlEncoded @POST("earn-credit/google")
    Observable<BaseResponse> googleAuth(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("auth_code") String authCode);
    @GET("referrals/info")
    Observable<ReferAFriendInfoResponse> getReferInfo(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @GET("referrals")
    Observable<MyReferralResponse> getMyReferrals(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * The advisor list needs no access token. A null q, sort or specialization drops out of the
     * query; hide_offline is an int flag.
     */
    @GET("psychics")
    Observable<PsychicListResponse> getPsychics(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("q") String query, @Query("sort") String sort, @Query("hide_offline") int hideOffline, @Query("specialization") String specialization, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * psychic_id is an int. A psychic's profile, testimonials and rating favourites are all read
     * without an access token.
     */
    @GET("psychics/profile")
    Observable<PsychicResponse> getPsychicProfile(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("psychic_id") int psychicId);
    @GET("favourites")
    Observable<PsychicListResponse> getFavorites(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("q") String query, @Query("page") int page, @Query("page_size") int pageSize);
    @FormUrlEncoded @POST("favourites/remove")
    Observable<BaseResponse> removeFavorite(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId);
    /**
     * The bonus amount is a double, formatted by Double.toString like the other amounts.
     */
    @FormUrlEncoded @POST("bonus")
    Observable<BaseResponse> giveBonus(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId, @Field("amount") double amount);
    @FormUrlEncoded @POST("testimonial-credits")
    Observable<BaseResponse> buyTestimonialCredit(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId, @Field("credit") int credit);
    /**
     * unblock_request is an int flag on top of the paging; the answer type is the same either way.
     */
    @GET("blocks")
    Observable<BlockResponse> getBlocks(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize, @Query("unblock_request") int unblockRequest);
    @GET("blocks/unblock-fee")
    Observable<UnblockRequestFeeResponse> getUnblockRequestFee(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * Sends the advisor id and a message text; the fee can be read first from blocks/unblock-fee.
     */
    @FormUrlEncoded @POST("blocks/unblock-request")
    Observable<BaseResponse> unblockRequest(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId, @Field("message") String message);
    /**
     * callValidate and createCall both name the advisor. Only createCall adds call_type, and it
     * takes access_token last instead of third.
     */
    @FormUrlEncoded @POST("calls/validate")
    Observable<BaseResponse> callValidate(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId);
    @FormUrlEncoded @POST("calls")
    Observable<ApiObjectResponse<ActiveCall>> createCall(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("call_type") String callType, @Field("psychic_id") int psychicId, @Field("access_token") String accessToken);
    /**
     * Looks up a call by its call_sid; field is a free string, sent unchanged.
     */
    @GET("calls/status")
    Observable<PhoneReadingResponse> callStatus(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("call_sid") String callSid, @Query("field") String field);
    /**
     * The download check and the download take the same call_sid. The check answers with its own
     * type, the download with BaseResponse.
     */
    @GET("phone-readings/download-check")
    Observable<PhoneReadingCheckResponse> checkBalanceForDownload(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("call_sid") String callSid);
    @FormUrlEncoded @POST("phone-readings/download")
    Observable<BaseResponse> downloadPhoneReading(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("call_sid") String callSid);
    @GET("clients/profile")
    Observable<ClientProfileResponse> getClientProfile(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("client_id") int clientId);
    /**
     * rating is a float sent through Float.toString, so 4.5 goes as 4.5.
     */
    @FormUrlEncoded @POST("clients/rating")
    Observable<BaseResponse> clientRating(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("client_id") int clientId, @Field("rating") float rating);
    @FormUrlEncoded @POST("clients/favourites/add")
    Observable<BaseResponse> addClientToFavorite(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("client_id") int clientId);
    @FormUrlEncoded @POST("clients/favourites/remove")
    Observable<BaseResponse> removeClienFromFavorite(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("client_id") int clientId);
    @GET("clients/favourites")
    Observable<ClientFavouriteResponse> getClientFavorites(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * reason is free text; unblockClient below takes only the client id.
     */
    @FormUrlEncoded @POST("clients/block")
    Observable<BaseResponse> blockClient(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("client_id") int clientId, @Field("reason") String reason);
    @FormUrlEncoded @POST("clients/unblock")
    Observable<BaseResponse> unblockClient(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("client_id") int clientId);
    /**
     * call_type and q are Strings, so a null for either drops it from the query.
     */
    @GET("missed-calls")
    Observable<MissedCallResponse> getMissedCalls(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize, @Query("call_type") String callType, @Query("q") String query);
    @GET("missed-calls/details")
    Observable<MissedCallDetailResponse> getMissedCallDetails(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize, @Query("call_type") String callType, @Query("client_id") int clientId);
    /**
     * Clears by client id and call type together.
     */
    @FormUrlEncoded @POST("missed-calls/clear")
    Observable<BaseResponse> clearMissedCalls(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("client_id") int clientId, @Field("call_type") String callType);
    @GET("earnings")
    Observable<EarningResponse> getEarnings(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @GET("invoices")
    Observable<InvoiceResponse> getInvoices(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * An invoice is requested with the credentials alone; no amount is sent from the app.
     */
    @FormUrlEncoded @POST("invoices")
    Observable<BaseResponse> createInvoice(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken);
    @GET("payment-details")
    Observable<PaymentDetailsResponse> myPaymentDetails(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * Thirteen String fields follow the credentials. Mixing up two of them still compiles, and a
     * null one is left out of the form.
     */
    @FormUrlEncoded @POST("payment-details")
    Observable<BaseResponse> updatePaymentDetails(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("payment_option") String paymentOption, @Field("paypal_email_id") String paypalEmail, @Field("account_holder_name") String accountHolderName, @Field("country") String country, @Field("state") String state, @Field("city") String city, @Field("address") String address, @Field("zip_code") String zipCode, @Field("bank_account_country") String bankAccountCountry, @Field("routing_number") String routingNumber, @Field("account_number") String accountNumber, @Field("account_type") String accountType, @Field("currency") String currency);
    @GET("testimonials")
    Observable<TestimonialResponse> getOwnTestimonials(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * Specializations are listed with the access token, and are added or removed one at a time by
     * int id.
     */
    @GET("specializations")
    Observable<SpecializationListResponse> getSpecializations(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @FormUrlEncoded @POST("specializations/add")
    Observable<BaseResponse> addSpecialization(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("specialization_id") int specializationId);
    @FormUrlEncoded @POST("specializations/remove")
    Observable<BaseResponse> removeSpecialization(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("specialization_id") int specializationId);
    /**
     * The date goes as a String and its format is not checked here.
     */
    @GET("ranks/availability")
    Observable<RankAvailabelResponse> checkAvailability(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("date") String date);
    @FormUrlEncoded @POST("ranks/reserve")
    Observable<BaseResponse> reserve(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("date") String date, @Field("rank") int rank);
    /**
     * The job application is read as a whole. Withdrawing and saving the bank-account answer also
     * return the whole application, while the other steps below return only BaseResponse.
     */
    @GET("job-application")
    Observable<JobApplicationResponse> myJobApplication(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @FormUrlEncoded @POST("job-application/accept-terms")
    Observable<BaseResponse> acceptedJobTerms(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken);
    @FormUrlEncoded @POST("job-application/apply")
    Observable<BaseResponse> applyJobApplication(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken);
    @FormUrlEncoded @POST("job-application/withdraw")
    Observable<JobApplicationResponse> withdrawJobApplication(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken);
    /**
     * have_a_bank_account is an int flag.
     */
    @FormUrlEncoded @POST("job-application/bank-account")
    Observable<JobApplicationResponse> saveBankAccountForJobApplication(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("have_a_bank_account") int haveABankAccount);
    @FormUrlEncoded @POST("job-application/personal-details")
    Observable<BaseResponse> savePersonalDetailsForJobApplication(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("full_name") String fullName, @Field("address_line1") String addressLine1, @Field("address_line2") String addressLine2, @Field("city") String city, @Field("country") String country, @Field("state") String state, @Field("postcode") String postcode, @Field("timezone") String timezone);
    /**
     * All five are Strings; specializations is a single field, not a list.
     */
    @FormUrlEncoded @POST("job-application/profile")
    Observable<BaseResponse> saveProfileForJobApplication(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("screen_name") String screenName, @Field("brief_profile") String briefProfile, @Field("profile") String profile, @Field("intro_video_url") String introVideoUrl, @Field("specializations") String specializations);
    /**
     * The document file is a MultipartBody.Part with its own name; document_type is a text part
     * after it.
     */
    @Multipart @POST("job-application/document")
    Observable<BaseResponse> uploadDocumentForJobApplication(@Part("api_key") RequestBody apiKey, @Part("api_version") RequestBody apiVersion, @Part("access_token") RequestBody accessToken, @Part MultipartBody.Part file, @Part("document_type") RequestBody documentType);
    /**
     * Two file parts, the profile screenshot and the earning proof. A null Part is skipped, so
     * either one may be left out.
     */
    @Multipart @POST("job-application/work-experience")
    Observable<BaseResponse> saveWorkExperienceForJobApplication(@Part("api_key") RequestBody apiKey, @Part("api_version") RequestBody apiVersion, @Part("access_token") RequestBody accessToken, @Part("work_experience") RequestBody workExperience, @Part("work_experience_proof_id") RequestBody workExperienceProofId, @Part MultipartBody.Part profileScreenshotFile, @Part MultipartBody.Part earningProofFile, @Part("app_name_url") RequestBody appNameUrl);
    /**
     * rating is an int filter on one psychic's testimonials, alongside the paging.
     */
    @GET("psychics/testimonials")
    Observable<TestimonialResponse> getTestimonials(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("psychic_id") int psychicId, @Query("rating") int rating, @Query("page") int page, @Query("page_size") int pageSize);
    @GET("psychics/rating-favourites")
    Observable<RatingFavouritesResponse> getRatingFavourites(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("psychic_id") int psychicId);
    /**
     * The answer wraps a single Boolean in ApiObjectResponse.
     */
    @GET("favourites/check")
    Observable<ApiObjectResponse<Boolean>> checkFavorite(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("psychic_id") int psychicId);
    @FormUrlEncoded @POST("favourites/add")
    Observable<BaseResponse> addFavorite(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId);
    /**
     * Reads testimonial credits for one psychic; buyTestimonialCredit sends an int credit for the
     * same psychic_id.
     */
    @GET("testimonial-credits")
    Observable<TestimonialCreditResponse> getTestimonialCredits(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("psychic_id") int psychicId);
    /**
     * rating is a float and content is free text.
     */
    @FormUrlEncoded @POST("testimonials/add")
    Observable<BaseResponse> writeTestimonial(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("psychic_id") int psychicId, @Field("rating") float rating, @Field("content") String content);
    /**
     * job_seeker is an int flag, and referral_code is a String that is left out when null. The
     * device fields match login's.
     */
    @FormUrlEncoded @POST("auth/register")
    Observable<UserProfileResponse> register(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("name") String name, @Field("display_name") String displayName, @Field("email") String email, @Field("password") String password, @Field("date_of_birth") String dateOfBirth, @Field("gender") String gender, @Field("referral_code") String referralCode, @Field("job_seeker") int jobSeeker, @Field("device_id") String deviceId, @Field("device_type") String deviceType, @Field("device_brand") String deviceBrand, @Field("device_model") String deviceModel, @Field("fcm_token") String fcmToken, @Field("app_version") String appVersion);
    /**
     * Two steps: send asks for a code, and verify submits it with the same device id and e-mail.
     */
    @FormUrlEncoded @POST("auth/email-verification/send")
    Observable<BaseResponse> sendEmailVerificationCode(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("device_id") String deviceId, @Field("email") String email);
    @FormUrlEncoded @POST("auth/email-verification/verify")
    Observable<BaseResponse> verifyEmailCode(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("device_id") String deviceId, @Field("email") String email, @Field("code") String code);
    @FormUrlEncoded @POST("support")
    Observable<BaseResponse> contactSupport(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("name") String name, @Field("email") String email, @Field("message") String message);
    @GET("ranking")
    Observable<ClientRankingResponse> getClientRanking(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @GET("profile/psychic")
    Observable<PsychicPersonalProfileResponse> getPsychicPersonalProfile(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * Paged by page and page_size within one conversation, named by other_party_id.
     */
    @GET("chat/messages")
    Observable<ChatMessageListResponse> getChatMessages(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("other_party_id") int otherPartyId, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * Uploads one file as a chat message of the given message_type and answers with
     * SendMessageResponse.
     */
    @Multipart @POST("chat/media")
    Observable<SendMessageResponse> uploadChatMedia(@Part("api_key") RequestBody apiKey, @Part("api_version") RequestBody apiVersion, @Part("access_token") RequestBody accessToken, @Part("message_type") RequestBody messageType, @Part MultipartBody.Part file);
    /**
     * The advisor side of the message lists takes unanswered and archive flags; the client side
     * below takes only unanswered.
     */
    @GET("messages/advisors")
    Observable<PsychicListResponse> getMessagesWithAdvisors(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("q") String query, @Query("unanswered") int unanswered, @Query("archive") int archive, @Query("page") int page, @Query("page_size") int pageSize);
    @GET("messages/clients")
    Observable<MessageWithClientResponse> getMessagesWithClients(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("q") String query, @Query("unanswered") int unanswered, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * Phone readings are filtered by call_type and q, both Strings.
     */
    @GET("phone-readings")
    Observable<PhoneReadingListResponse> getPhoneReadingHistory(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("call_type") String callType, @Query("q") String query, @Query("page") int page, @Query("page_size") int pageSize);
    @GET("ranks/reservations")
    Observable<RankReservationResponse> getRankReservations(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    /**
     * A reservation is cancelled by its int id.
     */
    @FormUrlEncoded @POST("ranks/reservations/cancel")
    Observable<BaseResponse> cancelReservation(@Field("api_key") String apiKey, @Field("api_version") int apiVersion, @Field("access_token") String accessToken, @Field("reservation_id") int reservationId);
    @GET("earnings/detail")
    Observable<EarningsDetailResponse> getEarningsDetail(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken);
    @GET("earnings/bonuses")
    Observable<BonusEarningResponse> getBonusEarnings(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("page") int page, @Query("page_size") int pageSize);
    /**
     * type is a free String, sent along with the paging.
     */
    @GET("earnings/additions-deductions")
    Observable<AdditionDeductionResponse> getAdditionsDeductions(@Query("api_key") String apiKey, @Query("api_version") int apiVersion, @Query("access_token") String accessToken, @Query("type") String type, @Query("page") int page, @Query("page_size") int pageSize);
}
