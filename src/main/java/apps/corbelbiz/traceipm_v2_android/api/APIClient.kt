/*
 * Builds the Retrofit instance that the app's API calls go through. Each call to getClient makes a
 * new OkHttpClient and Retrofit, picking the g1/ or v1/ base path from the device type. The second
 * interceptor stamps every request with JSON, auth and code headers and passes its URL through
 * GS.url. The logging interceptor comes first, so it logs each request before those headers are
 * added.
 */
package apps.corbelbiz.traceipm_v2_android.api

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIClient {
    companion object {
        private const val API_BASE_URL = "https://api.example/api/"
        /**
         * getClient overwrites this on every call, so it only ever holds the latest client and is
         * never handed back as a cached instance.
         */
        private var retrofit: Retrofit? = null

        fun getClient(token: String, type: Int, code: String?): Retrofit {
            // The local shadows the constant so the suffix is added per call; type 20 gives the
            // base URL plus g1/, while any other type, such as 10, gives the base URL plus v1/.
            var API_BASE_URL = API_BASE_URL

            // Device type 20 uses the g1 API, all others the v1 API
            if (type == 20) {
                API_BASE_URL = API_BASE_URL + "g1/"
            } else {
                API_BASE_URL = API_BASE_URL + "v1/"
            }

            // Request bodies are not logged, they can carry passwords and tokens
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS

            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .callTimeout(6, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .followRedirects(true)
                .followSslRedirects(true)
                .addInterceptor(Interceptor { chain ->
                    val original = chain.request()
                    val request: Request

                    // header() replaces any existing value of the same name, and method and body
                    // are kept as they are. Because the nullable code goes through toString(), a
                    // null code is sent as the text "null".
                    val requestBuilder = original.newBuilder()
                        .header("Accept", "application/json")
                        .header("User-Agent", "Android-native")
                        .header("Authorization", "Bearer $token")
                        .header("code", code.toString())
                        .url(apps.corbelbiz.traceipm_v2_android.GS.url(original.url.toString())).method(original.method, original.body)
                    request = requestBuilder.build()
                    chain.proceed(request)
                })
                .build()

            // Retrofit requires a base URL ending in a slash, and both suffixes keep that.
            retrofit = Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
            return retrofit!!
        }
    }
}
