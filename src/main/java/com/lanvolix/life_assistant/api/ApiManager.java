/*
 * Central factory for the Retrofit service interfaces of the api package. getInstance hands out
 * one shared ApiManager, but the manager holds no other state: every get...Api method calls
 * getRetrofit, which builds a new Retrofit and, through getClient, a new OkHttpClient each time.
 * Responses are parsed by Gson using the shared GlobalVars.gson instance and come back as RxJava 3
 * Observables. Every request passes the logging interceptor before it reaches CustomInterceptor.
 */
package com.lanvolix.life_assistant.api;

import com.lanvolix.life_assistant.api.file.FileApi;
import com.lanvolix.life_assistant.api.interceptors.CustomInterceptor;
import com.lanvolix.life_assistant.common.Config;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private static volatile ApiManager instance;

    private ApiManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * The base URL is read from Utils.getBaseUrl() each time this runs. A Retrofit built after
     * that value changes targets the new host, while service objects created earlier keep the old
     * one.
     */
    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Utils.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(GlobalVars.gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(getClient())
                .build();
    }

    /**
     * Timeouts from Config are taken as milliseconds. Interceptors run in the order they are
     * added, so the BASIC logger records the request line and response code around
     * CustomInterceptor's handling of the call.
     */
    public OkHttpClient getClient() {
        return new OkHttpClient
                .Builder()
                .readTimeout(Config.DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(Config.DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .addInterceptor(new CustomInterceptor())
                .build();
    }

    public UserApi getUserApi() {
        return getRetrofit().create(UserApi.class);
    }

    public RecordApi getMemoryFlashApi() {
        return getRetrofit().create(RecordApi.class);
    }

    public RecordFileApi getRecordImageApi() {
        return getRetrofit().create(RecordFileApi.class);
    }

    public StoryApi getStoryApi() {
        return getRetrofit().create(StoryApi.class);
    }

    public TagApi getTagApi() {
        return getRetrofit().create(TagApi.class);
    }

    public FileApi getFileApi() {
        return getRetrofit().create(FileApi.class);
    }

    public AppUpdateApi getAppUpdateApi() {
        return getRetrofit().create(AppUpdateApi.class);
    }

    public CommonApi getCommonApi() {
        return getRetrofit().create(CommonApi.class);
    }
}
