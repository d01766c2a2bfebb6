/*
 * Hosts a WebView that loads the URL and title passed in the launching intent, and wires in two
 * inner clients. Those clients report load progress, show a fullscreen custom view, send PDF and
 * outside links elsewhere, and answer page file pickers. File-picker results return through
 * onActivityResult, which hands them to whichever pending ValueCallback the chrome client stored
 * in the activity fields, then clears it so each callback is answered once. The custom-view fields
 * are shared by the chrome client, onStop and onKeyDown, so the back key first closes a fullscreen
 * view and only then walks WebView history. A long press on an image adds a menu item that stores
 * its URL and asks for storage permission, and PrepareSave runs once that permission is granted.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class ActivityWeb : AppCompatActivity(), View.OnClickListener {
    private lateinit var progress: ProgressBar
    private lateinit var webView: WebView
     var url: String? = null
    var imageurl : String? = ""
    /**
     * Pending callback from the legacy openFileChooser hooks; set there, then answered and cleared
     * in onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    private val FILECHOOSER_RESULTCODE = 1
    /**
     * The view currently attached to the decor view for fullscreen content; non-null means one is
     * showing, which inCustomView, onStop and onKeyDown rely on.
     */
    private var mCustomView: View? = null
    /**
     * Pending callback from onShowFileChooser; answered in onActivityResult or on launch failure,
     * and set to null afterwards.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mCameraPhotoPath: String? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var mWebViewClient: myWebViewClient? = null
    private var mWebChromeClient: myWebChromeClient? = null
    var glo: GlobalStuffs =  GlobalStuffs()
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    var GALLERY_STORAGE_PERMISSION_CODE = 35



    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The newer callback is tried first and matches only the code of the latest chooser,
        // because onShowFileChooser bumps the counter after launching. For example, a first launch
        // uses 1, the counter becomes 2, and the result with code 1 equals 2 minus 1. Since this
        // check runs first, a code of 1 reaches this callback whenever one is pending. parseResult
        // builds the URI array, or null on cancel.
        if (mFilePathCallback != null && requestCode == INPUT_FILE_REQUEST_CODE - 1) {
            mFilePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            mFilePathCallback = null
            super.onActivityResult(requestCode, resultCode, intent)
            return
        }
        when (requestCode) {
            FILECHOOSER_RESULTCODE -> {
                if (null == mUploadMessage) return
                // A cancelled or failed pick delivers null, which still releases the page's
                // waiting input.
                val result: Uri? = if (resultCode != RESULT_OK) null else intent?.data
                mUploadMessage!!.onReceiveValue(result)
                mUploadMessage = null
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        glo=  GlobalStuffs()
        val txtTitle = this.findViewById<View>(R.id.title) as AppCompatTextView
        txtTitle.text = intent.getStringExtra("_title")

        progress = this.findViewById<View>(R.id.progressBar) as ProgressBar
        progress.max = 100
        // The URL comes from the "_url" extra and is dereferenced with !! at loadUrl, so starting
        // the activity without it throws.
        url = intent.getStringExtra("_url")
        Log.d("urll","onCreate: "+url)
        webView = this.findViewById<View>(R.id.webView) as WebView
        mWebViewClient = myWebViewClient()
        webView!!.webViewClient = mWebViewClient!!
        webView!!.clearHistory()
        mWebChromeClient = myWebChromeClient()
        webView!!.webChromeClient = mWebChromeClient
        webView.settings.javaScriptEnabled = true

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        var webSettings: WebSettings = webView.getSettings()
        webSettings.builtInZoomControls = true;

        webSettings.displayZoomControls = false;
        // Wide viewport plus overview mode lays the page out at its own viewport width and zooms
        // out to fit; pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.useWideViewPort = true;
        webSettings.loadWithOverviewMode = true;
        // Registering lets long presses on the WebView reach onCreateContextMenu, where the image
        // hit test runs.
        registerForContextMenu(webView)
        webView.loadUrl(url!!)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun inCustomView(): Boolean {
        return mCustomView != null
    }

    fun hideCustomView() {
        mWebChromeClient!!.onHideCustomView()
    }


    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        // Leaving the screen while a fullscreen view is up tears it down, so the WebView is
        // visible again on return.
        super.onStop()
        if (inCustomView()) {
            hideCustomView()
        }
    }
    override fun onClick(arg0: View) {

    }
    /**
     * Fed by onProgressChanged with values from 0 to 100; for example, 40 shows the bar at 40
     * percent, while 100 hides it but keeps its layout space, since INVISIBLE is used rather than
     * GONE.
     */
    fun setValue(progress: Int) {
        if (progress < 100) {

            this.progress!!.visibility = View.VISIBLE

        } else {

            this.progress!!.visibility = View.INVISIBLE
        }

        this.progress!!.progress = progress

    }

    inner class myWebChromeClient : WebChromeClient() {

        private var mDefaultVideoPoster: Bitmap? = null

        private var mVideoProgressView: View? = null

        override fun onShowCustomView(
            view: View,
            requestedOrientation: Int,
            callback: WebChromeClient.CustomViewCallback
        ) {
            // The requested orientation is dropped; both variants share the one handling path.
            onShowCustomView(view, callback)
        }

        override fun onShowCustomView(
            view: View,
            callback: CustomViewCallback
        ) {
            // Only one custom view at a time: a second request is declined at once by telling its
            // own callback the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden()
                return
            }
            mCustomView = view
            (window.decorView as ViewGroup).addView(
                view,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // The view is laid over the whole window at full size and the WebView is removed from
            // layout, so only the custom view is seen.
            webView.visibility = View.GONE
            customViewCallback = callback
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // Returns early when nothing is shown; otherwise the view is detached and the WebView
            // restored before the callback is told, and mCustomView is cleared last so
            // inCustomView turns false.
            if (mCustomView == null)
                return
            // Hide the custom view.
            mCustomView!!.visibility = View.GONE
            (window.decorView as ViewGroup).removeView(mCustomView)

            webView.visibility = View.VISIBLE
            customViewCallback!!.onCustomViewHidden()
            mCustomView = null
        }

        override fun onShowFileChooser(
            mWebView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "image/*"


            val intentArray: Array<Intent?> = arrayOfNulls(0)

            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

            // This intent asks for any openable content type and is the one handed to
            // createChooser below.
            val oIntent = Intent(Intent.ACTION_GET_CONTENT, null)
            oIntent.type = "*/*"
            oIntent.addCategory(Intent.CATEGORY_OPENABLE)
            // An older callback still pending is answered with null before being replaced, so
            // WebView is not left waiting on it.
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = filePathCallback
            try {
                startActivityForResult(Intent.createChooser(oIntent, "Select a File to Upload"), INPUT_FILE_REQUEST_CODE);
                // The counter only moves after a successful start, so the minus-one check in
                // onActivityResult lines up with this launch.
                INPUT_FILE_REQUEST_CODE += 1
            } catch (e: ActivityNotFoundException) {
                // When no app handles the request, the callback is cleared and answered with null
                // so the page can try again; true is still returned.
                mFilePathCallback = null
                filePathCallback.onReceiveValue(null)
                Toast.makeText(
                    applicationContext, "Please install a File Manager.", Toast.LENGTH_SHORT
                ).show()
            }

            // Returning true tells WebView this client has taken charge and will call
            // filePathCallback itself.
            return true
        }

        public override fun onProgressChanged(view: WebView, newProgress: Int) {
            setValue(newProgress)
            super.onProgressChanged(view, newProgress)

        }

        // Legacy file chooser hooks for <input type=file>
        fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
            // Both legacy hooks share FILECHOOSER_RESULTCODE and mUploadMessage, so a newer call
            // replaces any callback still pending.
            this@ActivityWeb.mUploadMessage = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"
            this@ActivityWeb.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE)
        }

        override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
            this@ActivityWeb.mUploadMessage = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"
            this@ActivityWeb.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE)
        }
    }

    internal inner class myWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("shouldOverrideUrlLoad",url)
            try {


                // Links ending in .pdf go to an external viewer. Links not starting with the
                // prefix returned by GS.url are handed to glo.openBrowser. Both return true so
                // WebView does not load them itself. Anything else, or any exception such as no
                // PDF viewer being installed, falls through to the default loading in WebView.
                if (url.endsWith(".pdf")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.setDataAndType(Uri.parse(url), "application/pdf")
                    startActivity(intent)
                    return true
                }else if(!url.startsWith(GS.url("https://trial.webapp.example/"))){
                    glo.openBrowser(this@ActivityWeb,url)
                    return true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return super.shouldOverrideUrlLoading(view, url)
        }


        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {

            super.onPageFinished(view, url)
            try {
                // Hides the bar even if the last reported progress was below 100.
                progress!!.visibility = View.INVISIBLE
                webView!!.visibility = View.VISIBLE

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
        }
    }

    private fun phoneHandler(){
        try {
            val phoneListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String) {
                    when (state) {
                        TelephonyManager.CALL_STATE_IDLE -> {}
                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                            // Active
                            this@ActivityWeb.onPause()
                        }
                        TelephonyManager.CALL_STATE_RINGING -> {
                            this@ActivityWeb.onPause()}
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            }
            val TelephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            TelephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }


    /**
     * Yes starts the home screen in a new task, finishes this activity and ends the process; No
     * only cancels the dialog.
     */
    fun backButtonHandler() {

        val builder =
            AlertDialog.Builder(this)
        builder.setTitle("Exit App ?")
        builder.setMessage("Are you sure you want to leave the application?")
        builder.setPositiveButton(R.string.yes,
            DialogInterface.OnClickListener { dialog, which ->
                val new = Intent(Intent.ACTION_MAIN)
                new.addCategory(Intent.CATEGORY_HOME)
                new.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(new)
                finish()
                System.exit(0)
            })

        builder.setNegativeButton(R.string.No,
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        val alertDialog = builder.create()
        // Colours are set in the show listener because getButton returns the dialog's buttons only
        // once it is shown.
        alertDialog.setOnShowListener {
            val negativeButton: Button =
                (alertDialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.btcolor))
            val positiveButton: Button =
                (alertDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.btcolor))
        }
        alertDialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Back first closes a fullscreen view, then steps back in WebView history, and only with
        // neither leaves it to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView()
                return true
            } else if (mCustomView == null && webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // The hit test describes the element under the long press; Save Image is added only for
        // the two result types checked, with extra holding the image URL.
        val result = webView.hitTestResult
        if (result.type == 5 || result.type == 8) {
            Log.d("image sxtra::", " " + result.extra)

            menu!!.add(0, 21, 0, "Save Image").setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
                // The URL is kept in a field because the permission result arrives later, in a
                // separate callback.
                imageurl = result.extra
                Log.d("result", "onCreateContextMenu: $imageurl")
                requestStoragePermission()
                return@OnMenuItemClickListener true
            })
        }

    }

    private fun requestStoragePermission(){
        ActivityCompat
            .shouldShowRequestPermissionRationale(this as Activity,Manifest.permission.READ_EXTERNAL_STORAGE)

        ActivityCompat.requestPermissions(this as Activity, arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE),GALLERY_STORAGE_PERMISSION_CODE)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this activity's own code is handled; an empty grantResults, as on a cancelled
        // request, counts as denied.
        if(requestCode == GALLERY_STORAGE_PERMISSION_CODE){
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                PrepareSave()
            }else{
                Toast.makeText(applicationContext,"Oops you just denied the permission", Toast.LENGTH_LONG).show()

            }

        }
    }
    private fun PrepareSave() {
        val url = imageurl
        val name: String
        try{
            // The name is the text from index 48 up to the last dot. A null URL, a URL shorter
            // than that, or one whose last dot comes before index 48 throws; the exception is
            // caught and reported with the error toast.
            name = url!!.substring(48, url.lastIndexOf("."))
            Log.d("name =", " $name")

            Toast.makeText(applicationContext, "Downloading Image..", Toast.LENGTH_SHORT).show()


        }catch (e:Exception){
            Toast.makeText(applicationContext, "Error in Downloading image", Toast.LENGTH_SHORT).show()
        }

    }

    companion object{

        /**
         * Kept in the companion, so the counter is shared by every instance of this activity and
         * keeps rising across openings, starting from 1.
         */
        var INPUT_FILE_REQUEST_CODE = 1

    }
}
