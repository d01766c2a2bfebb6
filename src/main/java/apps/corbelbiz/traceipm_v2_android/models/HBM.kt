/*
 * Fixes the closed set of values that HomeMenu.id can hold, one per menu entry or action. The
 * constants carry no fields or methods, so any behaviour tied to them lives in code that branches
 * on them, and an exhaustive when over HBM needs a new branch for each added constant.
 */
package apps.corbelbiz.traceipm_v2_android.models

// final Enum Class
enum class HBM {VISIT_REPORT,
                /**
                 * Declaration order sets each constant's ordinal, so inserting one in the middle
                 * renumbers every later constant; append new ones at the end if ordinals are ever
                 * stored.
                 */
                VISIT_REPORT_SUMMARY,
                PLOT_DETAILS,
                HARVEST,
                ALERTS,
                GEO_TAG,
                DATE_OF_GERMINATION,
                DATE_OF_GERMINATION_EDIT,
                PERIMETER_MAPPING,
                PESTICIDE_REPORT,
                FARM_ACTIVITY_GROUPS,
                CROP_ACTIVITY_GROUPS,
                WEB_VIEW,
                APP_SUMMARY,
                WAREHOUSE_STOCK,
                CONTRACT,
                CHEMICAL_APPLICATION,
                FERTILIZER_APPLICATION,
                IRRIGATION_APPLICATION,
                FARMERS,
                FARMER_ADD,
                FARMER_EDIT,
                FARMER_SCAN,
                PEST_DISEASES,
                POP,
                POP_DOCUMENTS,
                TRAINING,
                POP_TRAINING,
                WEATHER,
                MAPS,
                SYNC,
                PICTURE_REFRESH,
                PICTURE_EXPORT,
                EXPORT_DB,
                PESTICIDE_APPROVED,
                PESTICIDE_BANNED,
                SEED_INVENTORY,
                FORMS,
                MRL_LIST,
                MAPS_DOWNLOAD,
                FILE_MANAGER,
                FARMER_PIC,
                BUY,
                NONE,
                ADD_MAIN_PLOT,
                EDIT_MAIN_PLOT,
                ADD_SUB_PLOT,
                EDIT_SUB_PLOT,
                VALIDATE_PLOT_AREA,
                ADD_PLOT_NAME,
                EDIT_PLOT_NAME,
                ADD_PLOT_NAME_VALIDATION,
                EDIT_PLOT_NAME_VALIDATION,
                ADD_SUB_PLOT_NAME,
                EDIT_SUB_PLOT_NAME,
                ADD_SUB_PLOT_NAME_VALIDATION,
                EDIT_SUB_PLOT_NAME_VALIDATION,
                UNZIP_FILES,
                USER_DATA_RESET,
                AUDIT_CROP_ACTIVITY_GROUPS, // audit forms
                AUDIT_FARM_ACTIVITY_GROUPS, // audit forms
                EDIT_PERIMETER_MAPPING,
                AUDIT_CROP_ACTIVITY_GROUPS_HISTORY, // audit Activity forms history
                AUDIT_FARM_ACTIVITY_GROUPS_HISTORY, // audit Activity forms history
                /**
                 * The trailing comma after the last constant is legal Kotlin and lets entries be
                 * appended without editing this line.
                 */
                AUDIT_FORMS,
}
