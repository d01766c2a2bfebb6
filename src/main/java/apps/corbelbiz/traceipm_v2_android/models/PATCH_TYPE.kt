package apps.corbelbiz.traceipm_v2_android.models

// patch types
enum class PATCH_TYPE {MASTER, USER, USER_SPECIFIC, MASTER_LANGUAGE, START,}
