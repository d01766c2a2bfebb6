/*
 * Logs the outcome of an error-report request: the success flag with the body text, or the
 * failure's stack trace.
 */
package apps.corbelbiz.traceipm_v2_android

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ErrorReportCallback: Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A null body is logged as "no response".
        Log.d("error_report", " ${response.isSuccessful} ${response.body()?.string() ?: "no response"}")
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
    }
}
