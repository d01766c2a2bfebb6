package apps.corbelbiz.traceipm_v2_android

object BuildConfig {
    const val DEBUG = false
    // The application id, which differs from the package of the code and of R.
    const val APPLICATION_ID = "com.traceipm.agtech"
}
