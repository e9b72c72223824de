/*
 * Builds the Retrofit client and the API service object that Dagger injects elsewhere.
 * provideRetrofitInterface puts together an OkHttp client with 50-second timeouts and basic
 * logging, a Gson converter, an RxJava2 call adapter and a base URL from getBaseUrl.
 * provideApiServicesInterface then turns that Retrofit into the service implementation. getBaseUrl
 * reads a saved preference through MyApplication.instance, so the application object must exist
 * before the first injection.
 */
package com.lorvatro.englishschools.injection.module

import android.util.Log
import com.google.gson.GsonBuilder
import com.lorvatro.englishschools.api.ApiServicesInterface
import com.lorvatro.englishschools.ui.MyApplication
import com.lorvatro.englishschools.utils.SharedPreferenceHelper
import com.lorvatro.englishschools.utils.Util
import dagger.Module
import dagger.Provides
import dagger.Reusable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * General network module.
 * Provides Retrofit interface along with other required network related objects.
 */
@Module
object MainNetworkModule {

    @JvmStatic
    @Provides
    @Reusable
    internal fun provideApiServicesInterface(retrofit: Retrofit): ApiServicesInterface {
        // Retrofit.create returns a proxy that turns each annotated interface method into an HTTP
        // call. @Reusable lets Dagger reuse one proxy instead of building a new one per injection.
        return retrofit.create(ApiServicesInterface::class.java)
    }

    @JvmStatic
    @Provides
    @Reusable
    internal fun provideRetrofitInterface(): Retrofit {
        val logging = HttpLoggingInterceptor()
        // Request and response bodies are not logged, they may carry credentials and tokens
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient = OkHttpClient.Builder()
        // The same 50-second limit applies separately to connecting, reading and writing, so one
        // slow request can take longer than 50 seconds in total.
        httpClient.connectTimeout(50, TimeUnit.SECONDS)
        httpClient.readTimeout(50, TimeUnit.SECONDS)
        httpClient.writeTimeout(50, TimeUnit.SECONDS)
        httpClient.addInterceptor(logging)

        val sslContext = SSLContext.getInstance("TLSv1.2")
        sslContext.init(null, null, null)
        sslContext.createSSLEngine()

        // serializeNulls writes null fields as JSON null instead of dropping them, and setLenient
        // lets Gson accept loosely formed JSON. createWithScheduler(Schedulers.io()) makes every
        // returned Rx type subscribe on the io scheduler by default.
        return Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(httpClient.build())
                .build()
    }

    /**
     * Reads the preference each time a new Retrofit is built. Retrofit rejects a base URL whose
     * path does not end in "/", so the returned value must keep its trailing slash.
     */
    private fun getBaseUrl(): String {
        val context = MyApplication.instance.applicationContext
        val baseUrl = SharedPreferenceHelper.getSavedValue(context, "CURRENT_BASE_URL")
        Log.e("BaseUrl: ",baseUrl)
        val url = if (baseUrl.isNullOrBlank() || !baseUrl.startsWith("http"))
            "https://schools.example/api/v1/"
        else baseUrl
        return Util.serverUrl(context, url)
    }
}
