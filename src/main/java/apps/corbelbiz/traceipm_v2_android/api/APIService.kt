/*
 * Declares the server endpoints as a Retrofit interface, using form-encoded posts, multipart
 * uploads and one plain GET. Relative paths resolve against the g1/ or v1/ base that APIClient
 * chooses. Every method returns a raw ResponseBody call, so callers parse the reply themselves.
 * When the service is built from APIClient, every call, including the absolute crash-report URL,
 * also goes through its header and URL interceptor.
 */
package apps.corbelbiz.traceipm_v2_android.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface APIService {
    /**
     * Credentials go in form fields. The Kotlin names name and pwd map to email and password
     * through the annotations.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("email") name: String,
        @Field("password") pwd: String,
        @Field("device_id") device_id: String,
        @Field("app_version") app_version: String,
        @Field("device_type") device_type: String
    ): Call<ResponseBody>

    /**
     * Posts to the same login path as login but sends only device details, with no email or
     * password fields.
     */
    @FormUrlEncoded
    @POST("login")
    fun guestLogin(
        @Field("device_id") device_id: String,
        @Field("app_version") app_version: String,
        @Field("device_type") device_type: String
    ): Call<ResponseBody>


    /**
     * The annotation strings decide what is sent: name goes as app_version, pwd as
     * database_version and key as device_type.
     */
    @FormUrlEncoded
    @POST("forceupdate")
    fun forceUpdate(
        @Field("app_version") name: String,
        @Field("database_version") pwd: String,
        @Field("device_type") key: String,
        @Field("device_model") device_model: String,
        @Field("os_version") os_version: String,
        @Field("device_id") device_id: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("patch_count")
    fun getPatchCount(
        @Field("patch_id") patch_id: Int
    ): Call<ResponseBody>



    @FormUrlEncoded
    @POST("get_user_patch_count")
    fun getUserPatchCount(
        @Field("patch_id") patch_id: Int
    ): Call<ResponseBody>

    /**
     * A JSONObject has no form converter here, so Retrofit sends its toString() output, JSON text
     * in a single data field.
     */
    @FormUrlEncoded
    @POST("get_single_data")
    fun getReversePatch(
        @Field("data") data: JSONObject
    ): Call<ResponseBody>

    @POST("get_all_masters")
    fun getReversePatchMasterDataCount(): Call<ResponseBody>

    /**
     * Shares the get_user_masters path with getReversePatchUserDataCount but sends no body fields.
     */
    @POST("get_user_masters")
    fun getReversePatchUserSpecificCount(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("get_user_masters")
    fun getReversePatchUserDataCount(
        @Field("farmer_id") farmer_id: String?,
        @Field("is_contract") isContract: Int
    ): Call<ResponseBody>



    @FormUrlEncoded
    @POST("get_user_patch")
    fun getUserPatch(
        @Field("data") data: JSONObject
    ): Call<ResponseBody>

    /**
     * The parameter is named patch_id but carries a JSONObject, which is sent as JSON text in the
     * data field.
     */
    @FormUrlEncoded
    @POST("get_patch")
    fun getPatch(
        @Field("data") patch_id: JSONObject
    ): Call<ResponseBody>

    @Multipart
    @POST("post_patch")
    fun postPatch(
        @Part("patch_id") patch_id: RequestBody,
        @Part("data_update") data_update: RequestBody,
        @Part file: MultipartBody.Part?,
        @Part file2: MultipartBody.Part?,
        @Part files: List<MultipartBody.Part?>
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("contract_update_status")
    fun warehouseLock(
        @Field("warehouse_id") warehouse_id: Int
    ): Call<ResponseBody>


    @GET
    fun downloadFile(
        @Url fileUrl: String
    ): Call<ResponseBody>

    @Multipart
    @POST("export_db")
    fun exportDB(
        @Part file: List<MultipartBody.Part>,
        @Part("app_version") name: RequestBody,
        @Part("database_version") pwd: RequestBody,
        @Part("device_type") key: RequestBody,
        @Part("device_model") device_model: RequestBody,
        @Part("os_version") os_version: RequestBody,
        @Part("device_id") device_id: RequestBody
    ): Call<ResponseBody>

    /**
     * The absolute URL overrides the base URL. A null error_code is left out of the form.
     */
    @FormUrlEncoded
    @POST("https://crash-reports.example/api/v1/process_crash_data")
    fun errorReport(
        @Field("project_name") project: String,
        @Field("appcode") code: String,
        @Field("device_type") type: Int,
        @Field("app_version") app: String,
        @Field("db_version") db: String,
        @Field("device_model") device_model: String,
        @Field("os_version") os_version: String,
        @Field("device_id") device_id: String,
        @Field("user_id") user_id: String,
        @Field("user_name") user_name: String,
        @Field("error_type") error_type: String,
        @Field("error_msg") error_msg: String,
        @Field("error_code") error_code: Int?
    ): Call<ResponseBody>

}
