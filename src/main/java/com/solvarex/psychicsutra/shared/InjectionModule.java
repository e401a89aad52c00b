/*
 * Dagger module that builds the app's shared network and settings objects: an OkHttp client, a
 * Retrofit ApiClient built on that client, the Android id, and UserPreferences. The client's extra
 * interceptor turns 401 and 403 responses, and a version header above this build's version code,
 * into local broadcasts that other parts of the app can listen for. The App reference supplies the
 * content resolver and the LocalBroadcastManager context.
 */
package com.solvarex.psychicsutra.shared;

import android.content.Intent;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvarex.psychicsutra.BuildConfig;
import com.solvarex.psychicsutra.api.ApiClient;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class InjectionModule {
    private static final String TAG = "InjectionModule";

    private App app;
    public InjectionModule(App app){
        this.app = app;
    }

    @Singleton
    @Provides
    public OkHttpClient providesHTTPClient(){
        // newBuilder starts from the default client's settings. The timeouts and interceptors
        // apply only to the client returned by build.
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Only a debug build logs full request and response bodies; a release build logs nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);

        // Every response is returned unchanged; this interceptor only sends local broadcasts.
        builder.addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // The 401 and 403 checks come first; the version header is read only for other status
            // codes.
            if(response.code() == 401){
                Intent intent = new Intent();
                intent.setAction("com.solvarex.psychicsutraUNAUTHORIZED");
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            } else if(response.code() == 403){
                Intent intent = new Intent();
                intent.setAction("com.solvarex.psychicsutraFORBIDDEN");
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            } else {
                // A missing header gives 0, which is below any positive version code, so nothing
                // is sent. A non-numeric value throws NumberFormatException, and the empty catch
                // drops it. Example: header 35 against version code 34 sends NEW_VERSION; header
                // 34 sends nothing.
                try {
                    // Server announces a newer app version than this build (34)
                    Integer available_version = Integer.valueOf(response.header("Android_available_version", "0"));
                    if(available_version  > BuildConfig.VERSION_CODE){
                        Intent intent = new Intent();
                        intent.setAction("com.solvarex.psychicsutraNEW_VERSION");
                        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
                    }
                } catch (Exception e){}
            }
            return response;
        });
        return builder.build();
    }


    @Singleton
    @Provides
    public ApiClient providesAPI(OkHttpClient client){
        // The base URL is the psychicsutra.api property or the default, and Retrofit rejects one
        // that does not end in a slash. Callbacks of enqueued calls run one at a time on a single
        // pooled thread, not on the main thread.
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("psychicsutra.api", "https://app-backend.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(Executors.newFixedThreadPool(1))
                .client(client)
                .build().create(ApiClient.class);
    }

    @Provides
    @Named("android_id")
    @Singleton
    public String provideAndroidId(){
        // If the setting is absent, getString returns null, and the generated factory's null check
        // then throws.
        return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Provides
    @Singleton
    public UserPreferences provideUserPreferences(){
        return new UserPreferences(app);
    }
}
