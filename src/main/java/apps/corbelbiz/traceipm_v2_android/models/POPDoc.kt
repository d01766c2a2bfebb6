/*
 * Describes one package-of-practice document by crop, crop variety and language, with its name and
 * version.
 */
package apps.corbelbiz.traceipm_v2_android.models

// package of practice document
class POPDoc {
    var package_of_practice_doc_id = 0
    var package_of_practice_doc_crop_id = 0
    var package_of_practice_doc_crop_variety_id = 0
    var package_of_practice_doc_language_id = 0
    var package_of_practice_doc_name: String? = null
    var package_of_practice_doc_version: String? = null
}
