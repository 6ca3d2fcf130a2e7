package app.dto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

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

    /** Monimo pay payment code (xid, customer no); answer read by MonimoPayPaymentCodeCallback ("getStlmC"). */
    @POST("api/app/monimo/getStlmC")
    Call<NFilterKeyResponse> monimoLogin(@Body MonimoLoginReqDTO request);
}
