package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import com.google.gson.Gson;

import converter.JsonConverterFactory;

/**
 * Holds the music server's Retrofit service. The server's base URL is a setting, the system
 * property music.server.url (else the environment variable MUSIC_SERVER_URL); without it the
 * service points at an address that never resolves, so the song list just fails to load.
 * Callbacks run on the main thread, as Retrofit does by itself only where it detects Dalvik.
 */
public final class ApiManager {

    public static final String BASE_URL_PROPERTY = "music.server.url";
    public static final String BASE_URL_ENV = "MUSIC_SERVER_URL";
    /**
     * Used when no server is set: the .invalid domain never resolves.
     */
    public static final String UNSET_BASE_URL = "http://music-server.invalid/";

    public static ApiManager instance;

    public final String baseUrl;
    public final ApiProvider service;

    public ApiManager(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.service = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .addConverterFactory(new JsonConverterFactory(new Gson()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiProvider.class);
    }

    /**
     * The manager for the base URL set now; a changed setting gives a new manager.
     */
    public static synchronized ApiManager getInstance() {
        String url = configuredBaseUrl();
        String normalized = url.endsWith("/") ? url : url + "/";
        if (instance == null || !instance.baseUrl.equals(normalized)) {
            instance = new ApiManager(url);
        }
        return instance;
    }

    public static String configuredBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = System.getenv(BASE_URL_ENV);
        }
        return url == null || url.trim().isEmpty() ? UNSET_BASE_URL : url.trim();
    }

    public ApiProvider getService() {
        return service;
    }
}
