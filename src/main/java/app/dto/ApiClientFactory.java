package app.dto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrelor.shopping.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's REST API. The base URL is the string resource
 * {@code api_base_url} (res/values/config.xml); {@link #init(Context)} must run before {@link #getInstance()}.
 */
public final class ApiClientFactory {

    private static volatile ApiClientFactory instance;

    private final Retrofit retrofit;

    private ApiClientFactory(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does on a device, also where it does not detect Android
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /** Reads the base URL from the application's resources; later calls keep the first client. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ApiClientFactory(context.getString(R.string.api_base_url));
        }
    }

    public static ApiClientFactory getInstance() {
        ApiClientFactory factory = instance;
        if (factory == null) {
            throw new IllegalStateException("ApiClientFactory.init(Context) has not run");
        }
        return factory;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
