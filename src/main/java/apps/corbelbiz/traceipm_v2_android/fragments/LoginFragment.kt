/*
 * Shows the login form, checks that user name, password and code are filled in, and sends them
 * with the device's ANDROID_ID to the login call of an APIService built from the entered code. On
 * a successful response it parses the "data" object into CommonCrops and compares the stored app
 * code, user type and user id in shared preferences against the new login to decide whether the
 * local database is recreated. It then copies the databases, hands the new values to a preferences
 * editor and opens HomeScreenActivity as a new task. GlobalStuffs.disableAction runs before the
 * request, and both callbacks call enableAction.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.HomeScreenActivity
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.api.APIClient
import apps.corbelbiz.traceipm_v2_android.api.APIService
import apps.corbelbiz.traceipm_v2_android.models.CommonCrops

import com.google.gson.Gson

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment : Fragment() {
    /**
     * Both fields are lateinit and assigned in onViewCreated, so login, which uses progressbar,
     * works only once the view exists.
     */
    lateinit var ok: AppCompatButton
    lateinit var progressbar: ProgressBar
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.layout_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etUserName: AppCompatEditText = view.findViewById<AppCompatEditText>(R.id.etUsername)
        val etPassword: AppCompatEditText = view.findViewById<AppCompatEditText>(R.id.etPassword)
        val etCode: AppCompatEditText = view.findViewById<AppCompatEditText>(R.id.etCode)
        etCode.visibility = View.VISIBLE
        progressbar = view.findViewById(R.id.progressbar)
        val tvAppname = view.findViewById<AppCompatTextView>(R.id.tvAppName)
        // The title is hidden when the login name resource is empty or only whitespace.
        if(getString(R.string.app_name_login).trim() == "") tvAppname.visibility = View.GONE

            // The field starts with GS.APP_CODE, but the user's edited value is what login sends,
            // compares and stores.
            etCode.setText(GS.APP_CODE)

        ok = view.findViewById<AppCompatButton>(R.id.btOK)
        ok.setOnClickListener {
            // Fields are checked in order: user name, then password, then code. Only the first
            // empty one is reported and no request is sent; whitespace-only input passes because
            // nothing is trimmed.
            if (etUserName.text.toString() == "") {
                Toast.makeText(requireActivity().applicationContext, getString(R.string.please_enter_user_name), Toast.LENGTH_SHORT)
                    .show()
            } else if (etPassword.text.toString() == "") {
                Toast.makeText(requireActivity().applicationContext, getString(R.string.please_enter_pwd), Toast.LENGTH_SHORT)
                    .show()
            } else if (etCode.text.toString() == "") {
                Toast.makeText(requireActivity().applicationContext, getString(R.string.please_enter_code), Toast.LENGTH_SHORT)
                    .show()
            } else {
                val deviceId = Settings.Secure.getString(
                    requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID
                )
                login(
                    etUserName.text.toString(), etPassword.text.toString(), deviceId,
                    etCode.text.toString()
                )
            }
        }
    }

    private fun login(username: String, pass: String, deviceId: String, code: String) {
        // Disables actions before the asynchronous call; onResponse re-enables them after its
        // branches, and onFailure does too.
        GlobalStuffs.disableAction(requireActivity(), progressbar)
        val apiInterface = APIClient.getClient("", 10, code).create(
            APIService::class.java
        )
        // Retrofit runs the request off the main thread and on Android delivers callbacks on the
        // main thread, so they can touch views and show toasts.
        apiInterface.login(
            username,
            pass, deviceId, "1.0.29",
            "10"
        ).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    val response1 = response.body()?.string()
                    val responseObject: JSONObject = FNS.toJSON(response1)
                    try {
                        // A body without a "data" object throws JSONException here, which the
                        // catch below reports through setErrorMsg.
                        val responseData = responseObject.getJSONObject("data")
                        val pref: SharedPreferences = activity!!.applicationContext.getSharedPreferences(
                            GlobalStuffs.PREF_NAME,
                            Context.MODE_PRIVATE
                        )
                        // The flag turns true at the first mismatch, and each later check runs
                        // only while it is still false.
                        var recreateDatabase = false
                        val gson = Gson()
                        val crops: CommonCrops = gson.fromJson(
                            responseData.toString(),
                            CommonCrops::class.java
                        )
                        Log.e(
                            "dumpDB",
                            " "+recreateDatabase+" "+pref.getInt(GlobalStuffs.PREF_USER_ID, 10)+" == "+crops.user_id
                        )
                        // A different app code, user type or user id means the local database must be recreated
                        val savedCode = pref.getString(GlobalStuffs.PREF_APP_CODE,"")
                        // On a first login no code is stored, so getString returns "" and any
                        // entered code, which cannot be empty here, sets the flag.
                        if(code!=savedCode) {
                            Log.e("dumpDB", " " + recreateDatabase + " $code !== " + savedCode)
                            recreateDatabase = true
                        }
                        if(!recreateDatabase){
                            // A missing stored type reads as 0. Example: stored 2 and response 3
                            // give true, so the user id check is skipped.
                            recreateDatabase = pref.getInt(GlobalStuffs.PREF_USER_TYPE,0) != crops.user_type
                            Log.e("dumpDB", " "+pref.getInt(GlobalStuffs.PREF_USER_TYPE,0)+" != 0")
                        }
                        if (!recreateDatabase) {
                            recreateDatabase = pref.getInt(GlobalStuffs.PREF_USER_ID, 0) != crops.user_id
                        }
                        Log.e("DUMBDB 2", " " + recreateDatabase + " " + pref.getInt(GlobalStuffs.PREF_USER_ID, 10) + " == " + crops.user_id)
                        // Database 0 is copied with the computed flag; the common database is
                        // always copied with false.
                        FNS.copyDatabase(requireContext(), GlobalStuffs.getDatabaseName(0), recreateDatabase)
                        val dbName = GS.DB_COMMON_NAME
                        FNS.copyDatabase(requireContext(), dbName, false)

                        val editor = pref.edit()
                        // The entered code goes into the same editor that setCropsEditor receives
                        // with the parsed crops, so the next login compares against this code.
                        editor.putString(GlobalStuffs.PREF_APP_CODE, code);

                        GlobalStuffs.setCropsEditor(editor, crops, false)
                        val nextScreen = Intent(requireContext(), HomeScreenActivity::class.java)
                        // CLEAR_TASK with NEW_TASK removes this task's activities, so Back from
                        // the home screen does not return to the login form.
                        nextScreen.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(nextScreen)
                        Toast.makeText(
                            requireContext().applicationContext,
                            getString(R.string.successfully_logged_in) + "....",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        GlobalStuffs.setErrorMsg(requireActivity(), e)
                    }
                } else if (response.code() == 401) {
                    Toast.makeText(requireActivity().applicationContext, getString(R.string.invalid_credentials), Toast.LENGTH_SHORT).show()
                } else {
                    GlobalStuffs.setErrorMsg(requireActivity(), response)
                }
                GlobalStuffs.enableAction(requireActivity(), progressbar)
            }

            // On a network failure the throwable is only printed and the button re-enabled; no
            // message is shown.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.printStackTrace()
                GlobalStuffs.enableAction(activity!!, progressbar)
            }
        })
    }
}
