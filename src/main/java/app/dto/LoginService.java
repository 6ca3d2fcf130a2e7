package app.dto;

import retrofit2.Call;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import retrofit2.http.Query;

/**
 * Retrofit service of the app's REST API: the calls of the start path (splash screen).
 */
public interface LoginService {

    /** Registers the device (uuid in mblDvcDrmNo, user key in autoLgnUkeyNm); answer read by SplashLoadCallback. */
    @POST("api/app/device/register")
    Call<LoginResDTO> registerDevice(@Body LoginReqDTO request);

    /** Login (ID/password, or the saved auto-login key); answer read by the login callbacks. */
    @POST("api/app/login")
    Call<LoginResDTO> login(@Body LoginReqDTO request);

    /** Start-up health check; answer read by SplashResponseCallback. */
    @GET("api/app/healthCheck")
    Call<AppHealthCheckDTO> appHealthCheck();

    /** Current app version for the OS and app type; its download URL goes to AppUpdateTask. */
    @POST("api/app/version")
    Call<AppVerResponse> appVersion(@Body AppVerDTO request);

    /** Splash, app-close and loading images; answer read by SplashImageCallback. */
    @POST("api/app/imageList")
    Call<AppImageListResponse> appImageList(@Body AppImageListRequest request);

    /** FIDO relay: form {"REQUEST": json} or {"RESPONSE": json}; the answer (JSON text) goes to the FIDO library (FidoBridge). */
    @FormUrlEncoded
    @POST
    Call<String> postFidoMessage(@Url String url, @FieldMap Map<String, String> body);

    /** FIDO login: the customer number and the FIDO server's login payload; answer read by FingerLoginActivity. */
    @POST("api/app/login/fido")
    Call<LoginResDTO> requestLogin(@Body LoginReqDTO request);

    /** App-card login, first step: xid and settlement code to hand to the card app; answer read by AppCardPaymentCallback. */
    @POST("api/app/appCard/stlmC")
    Call<NFilterKeyResponse> appCardLogin(@Body AppCardLoginRequest request);

    /** Phone-number login with the CI number; answer read by PhoneLoginResponseCallback. */
    @POST("api/app/phone/login")
    Call<LoginResDTO> login(@Body PhoneLoginReqDTO request);

    /** Member settings screen: the member's cart count (toolbar badge); answer read by AppSettingMemberCallback. */
    @GET("api/app/member/cartCount")
    Call<CartCountResponse> getMemberInfo(@Query("cstMngtNo") String memberId, @Query("type") String type);

    /** Member settings screen: the member's marketing-push consent; answer read by MarketingPushCallback. */
    @POST("api/app/member/pushConfig")
    Call<SettingResponse> checkMember(@Body GetPushConfigRequest request);

    /** Member settings screen: stores the member's marketing-push consent (state Y/N, type MI); answer read by MarketingPushCallback. */
    @POST("api/app/member/pushConfig")
    Call<SettingResponse> updatePushConfig(@Body PushConfigRequest request);

    /** Monimo pay payment code (xid, customer no); answer read by MonimoPayPaymentCodeCallback ("getStlmC"). */
    @POST("api/app/monimo/getStlmC")
    Call<NFilterKeyResponse> monimoLogin(@Body MonimoLoginReqDTO request);

    /** nFilter secure-keypad key (72-character public key, nFilterKey); answer read by app.util.NFilterCallback (SCID login). */
    @GET("api/app/nfilter/key")
    Call<NFilterKeyResponse> requestInitInfo();
}
