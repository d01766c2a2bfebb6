-- Stands in for the server's copy of the app's trace.db schema (from shared/notes/schema.sql, trace.db block):
-- server.py builds its own database from it and sends it, as CREATE TABLE IF NOT EXISTS, as the
-- forceupdate "create" script of schema version 2. Later versions are ALTERs in seed.sql (srv_schema_upgrades).
-- ---------------------------------------------------------------- bookkeeping / sync (local)
CREATE TABLE settings (                       -- key/value configuration (server patch; pre-fill)
    setting_id      INTEGER PRIMARY KEY AUTOINCREMENT,
    setting_key     TEXT NOT NULL UNIQUE,
    setting_value   TEXT
);
CREATE TABLE user_settings (                  -- per-user configuration (user patch)
    user_setting_id    INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id            INTEGER,
    user_setting_key   TEXT,
    user_setting_value TEXT
);
CREATE TABLE languages (                      -- pre-fill
    language_id     INTEGER PRIMARY KEY,
    language_name   TEXT,
    language_code   TEXT
);
CREATE TABLE users (
    id              INTEGER PRIMARY KEY,
    name            TEXT
);
CREATE TABLE patch (                          -- outgoing patches queued by the sync code
    id                 INTEGER PRIMARY KEY AUTOINCREMENT,
    patch_no           TEXT,
    patch_value        TEXT,
    patch_status       TEXT,
    patch_picture_name TEXT
);
CREATE TABLE patch_in (                       -- files waiting for upload
    id              INTEGER PRIMARY KEY AUTOINCREMENT,
    no              INTEGER,
    file            TEXT,
    status          TEXT
);
CREATE TABLE user_patch (                     -- last downloaded patch id per crop/language
    user_patch_id            INTEGER PRIMARY KEY AUTOINCREMENT,
    user_patch_last_patch_id INTEGER,
    user_patch_crop_id       INTEGER,
    user_patch_language_id   INTEGER
);
CREATE TABLE user_patch_list (                -- every applied patch id
    user_patch_list_id       INTEGER PRIMARY KEY AUTOINCREMENT,
    user_patch_list_patch_id INTEGER,
    type                     INTEGER
);
CREATE TABLE user_patch_file (
    user_patch_file_id     INTEGER PRIMARY KEY AUTOINCREMENT,
    user_patch_file_file   TEXT,
    user_patch_file_type   INTEGER,
    user_patch_file_action INTEGER
);
CREATE TABLE user_reverse_patch_master (       -- progress of the first-time ("reverse") download
    user_reverse_patch_master_id            INTEGER PRIMARY KEY AUTOINCREMENT,
    user_reverse_patch_master_table         TEXT,
    user_reverse_patch_master_data_array    TEXT,
    user_reverse_patch_master_count         INTEGER,
    user_reverse_patch_master_last_patch_id INTEGER,
    type                                    INTEGER,
    flag                                    INTEGER
);
CREATE TABLE farmer_mapping_ids (             -- old (local) -> new (server) farmer ids
    id              INTEGER PRIMARY KEY AUTOINCREMENT,
    farmer_id_old   INTEGER,
    farmer_id_new   INTEGER,
    flag            INTEGER
);
CREATE TABLE picture_path (                   -- sub-directory per table for downloaded files
    picture_path_id INTEGER PRIMARY KEY AUTOINCREMENT,
    table_name      TEXT,
    picture_path    TEXT
);

-- ---------------------------------------------------------------- geography (master)
CREATE TABLE countries (
    country_id      INTEGER PRIMARY KEY,
    country_name    TEXT,
    country_code    TEXT
);
CREATE TABLE states (
    state_id         INTEGER PRIMARY KEY,
    state_name       TEXT,
    state_country_id INTEGER,
    state_order      INTEGER
);
CREATE TABLE districts (
    district_id         INTEGER PRIMARY KEY,
    district_name       TEXT,
    district_country_id INTEGER,
    district_state_id   INTEGER,
    district_order      INTEGER
);
CREATE TABLE tahsils (
    tahsil_id          INTEGER PRIMARY KEY,
    tahsil_name        TEXT,
    tahsil_country_id  INTEGER,
    tahsil_state_id    INTEGER,
    tahsil_district_id INTEGER,
    tahsil_order       INTEGER
);
CREATE TABLE villages (                       -- note: un-prefixed foreign keys
    village_id      INTEGER PRIMARY KEY,
    village_name    TEXT,
    country_id      INTEGER,
    state_id        INTEGER,
    district_id     INTEGER,
    tahsil_id       INTEGER
);

-- ---------------------------------------------------------------- crops, seasons, units (master)
CREATE TABLE crops (
    crop_id         INTEGER PRIMARY KEY,
    crop_name       TEXT,
    crop_yield      REAL,
    crop_yield_unit INTEGER,                  -- crop_units.crop_unit_id
    crop_area_unit  INTEGER,                  -- crop_units.crop_unit_id
    crop_type       INTEGER,                  -- 20 = area unit only (AddPlot)
    crop_order      INTEGER
);
CREATE TABLE crop_languages (
    crop_language_id INTEGER PRIMARY KEY,
    crop_id          INTEGER,
    language_id      INTEGER,
    crop_name        TEXT
);
CREATE TABLE crop_units (
    crop_unit_id    INTEGER PRIMARY KEY,
    crop_unit_title TEXT,
    crop_unit_type  INTEGER,
    crop_unit_value REAL                      -- 1.0 = base unit of its type
);
CREATE TABLE seasons (
    season_id         INTEGER PRIMARY KEY,
    season_name       TEXT,
    season_code       TEXT,
    season_start_date TEXT,
    season_end_date   TEXT,
    season_active     INTEGER                 -- 10 = active
);
CREATE TABLE crop_seasons (
    crop_season_id        INTEGER PRIMARY KEY,
    crop_season_crop_id   INTEGER,
    crop_season_season_id INTEGER
);
CREATE TABLE crop_yields (                    -- yield categories of a crop
    crop_yield_id    INTEGER PRIMARY KEY,
    crop_id          INTEGER,
    crop_yield_title TEXT,
    crop_yield_value REAL
);
CREATE TABLE units (
    unit_id         INTEGER PRIMARY KEY,
    unit_name       TEXT,
    unit_type       INTEGER,                  -- 10 = fertiliser/pesticide quantity units
    unit_value      REAL
);
CREATE TABLE crop_varieties (
    crop_variety_id   INTEGER PRIMARY KEY,
    crop_variety_name TEXT
);
CREATE TABLE seed_pollinations (
    seed_pollination_type_id INTEGER PRIMARY KEY,
    seed_pollination_type    TEXT
);
CREATE TABLE seed_locations (
    seed_location_id      INTEGER PRIMARY KEY,
    seed_location_name    TEXT,
    seed_location_contact TEXT
);
CREATE TABLE crop_seeds (
    crop_seed_id                  INTEGER PRIMARY KEY,
    crop_seed_crop_id             INTEGER,
    crop_seed_variety_id          INTEGER,
    crop_seed_country_id          INTEGER,
    crop_seed_location_id         INTEGER,
    crop_seed_pollination_type_id INTEGER,
    crop_seed_year                INTEGER,
    crop_seed_generation          INTEGER,
    crop_seed_seed_treatment      INTEGER,
    crop_seed_cultivation_type    INTEGER,
    crop_seed_quantity            TEXT,
    crop_seed_date_harvested      TEXT,
    crop_seed_germination         INTEGER,
    crop_seed_source              TEXT,
    crop_seed_storage             TEXT,
    crop_seed_comment             TEXT
);

-- ---------------------------------------------------------------- crop stages & activities (master)
CREATE TABLE crop_stages (
    crop_stage_id                     INTEGER PRIMARY KEY,
    crop_stage_crop_id                INTEGER,
    crop_stage_season_id              INTEGER,
    crop_stage_name                   TEXT,
    crop_stage_content                TEXT,
    crop_stage_days_after_germination INTEGER,
    crop_stage_interval               INTEGER
);
CREATE TABLE crop_stage_languages (
    crop_stage_language_id INTEGER PRIMARY KEY,
    crop_stage_id          INTEGER,
    language_id            INTEGER,
    crop_stage_name        TEXT,
    crop_stage_content     TEXT
);
CREATE TABLE crop_activity_groups (
    crop_activity_group_id   INTEGER PRIMARY KEY,
    crop_activity_group_name TEXT,
    crop_activity_group_type INTEGER,         -- 10 generic, 20 pesticide, 30 fertiliser, 40 irrigation, 60 loss, 70 delay
    repeat                   INTEGER,
    is_required              INTEGER
);
CREATE TABLE crop_activity_group_languages (
    crop_activity_group_language_id  INTEGER PRIMARY KEY,
    crop_activity_group_referance_id INTEGER,
    language_id                      INTEGER,
    crop_activity_group_name         TEXT
);
CREATE TABLE crop_stage_activity_mappings (
    crop_stage_activity_mapping_id INTEGER PRIMARY KEY,
    crop_stage_id                  INTEGER,
    crop_activity_group_id         INTEGER
);
CREATE TABLE crop_activities (
    crop_activity_id           INTEGER PRIMARY KEY,
    crop_activity_title        TEXT,
    crop_activity_type         INTEGER,       -- 10 choice, 20 date, 50/60 number/price, 100 location ...
    crop_activity_choice_id    INTEGER,       -- parent choice (0/NULL = top level)
    is_required                INTEGER,       -- 10 = required
    crop_activity_group        INTEGER,
    crop_activity_group_custom INTEGER
);
CREATE TABLE crop_activity_languages (
    crop_activity_language_id    INTEGER PRIMARY KEY,
    crop_activity_referance_id   INTEGER,
    language_id                  INTEGER,
    crop_activity_title_language TEXT
);
CREATE TABLE crop_activity_choices (
    crop_activity_choice_id          INTEGER PRIMARY KEY,
    crop_activity_choice_activity_id INTEGER,
    crop_activity_choice_value       TEXT,
    crop_activity_choice_priority    INTEGER
);
CREATE TABLE crop_activity_choice_languages (
    crop_activity_choice_language_id INTEGER PRIMARY KEY,
    crop_activity_choice_id          INTEGER,
    language_id                      INTEGER,
    crop_activity_choice_value       TEXT
);
CREATE TABLE farm_activity_groups (
    farm_activity_group_id    INTEGER PRIMARY KEY,
    farm_activity_group_name  TEXT,
    farm_activity_group_type  INTEGER,
    farm_activity_is_repeat   INTEGER,
    farm_activity_is_required INTEGER
);
CREATE TABLE farm_activity_group_languages (
    farm_activity_group_language_id  INTEGER PRIMARY KEY,
    farm_activity_group_referance_id INTEGER,
    language_id                      INTEGER,
    farm_activity_group_name         TEXT
);
CREATE TABLE farm_activities (
    farm_activity_id        INTEGER PRIMARY KEY,
    farm_activity_title     TEXT,
    farm_activity_type      INTEGER,
    farm_activity_choice_id INTEGER,
    is_required             INTEGER,
    farm_activity_group     INTEGER
);
CREATE TABLE farm_activity_languages (
    farm_activity_language_id    INTEGER PRIMARY KEY,
    farm_activity_referance_id   INTEGER,
    language_id                  INTEGER,
    farm_activity_title_language TEXT
);
CREATE TABLE farm_activity_choices (
    farm_activity_choice_id          INTEGER PRIMARY KEY,
    farm_activity_choice_activity_id INTEGER,
    farm_activity_choice_value       TEXT,
    farm_activity_choice_priority    INTEGER
);
CREATE TABLE farm_activity_choice_languages (
    farm_activity_choice_language_id INTEGER PRIMARY KEY,
    farm_activity_choice_id          INTEGER,
    language_id                      INTEGER,
    farm_activity_choice_value       TEXT
);

-- ---------------------------------------------------------------- package of practice / training (master)
CREATE TABLE package_of_practice (
    package_of_practice_id                         INTEGER PRIMARY KEY,
    package_of_practice_crop_id                    INTEGER,
    package_of_practice_crop_management_practice_id INTEGER,
    package_of_practice_crop_stage_id              INTEGER,
    package_of_practice_from_date                  TEXT,
    package_of_practice_to_date                    TEXT,
    package_of_practice_name                       TEXT,
    package_of_practice_short_note                 TEXT,
    package_of_practice_detailed_note              TEXT
);
CREATE TABLE package_of_practice_language (
    package_of_practice_language_id   INTEGER PRIMARY KEY,
    package_of_practice_id            INTEGER,
    language_id                       INTEGER,
    package_of_practice_name          TEXT,
    package_of_practice_short_note    TEXT,
    package_of_practice_detailed_note TEXT
);
CREATE TABLE package_of_practice_documents (
    pop_doc_id            INTEGER PRIMARY KEY,
    pop_doc_crop_id       INTEGER,
    pop_doc_language_id   INTEGER,
    pop_doc_document_name TEXT,
    pop_doc_version       INTEGER
);
CREATE TABLE pop_training_category (
    pop_training_category_id      INTEGER PRIMARY KEY,
    pop_training_category_name    TEXT,
    pop_training_category_crop_id INTEGER
);
CREATE TABLE pop_training_category_languages (
    pop_training_category_language_id INTEGER PRIMARY KEY,
    pop_training_category_id          INTEGER,
    language_id                       INTEGER,
    pop_training_category_name        TEXT
);
CREATE TABLE pop_training (
    pop_training_id                   INTEGER PRIMARY KEY,
    pop_training_training_category_id INTEGER,
    pop_training_title                TEXT,
    pop_training_description          TEXT,
    pop_training_name                 TEXT,   -- file name
    pop_training_type                 INTEGER
);
CREATE TABLE pop_training_languages (
    pop_training_language_id INTEGER PRIMARY KEY,
    pop_training_id          INTEGER,
    language_id              INTEGER,
    pop_training_title       TEXT,
    pop_training_description TEXT
);
CREATE TABLE training_titles (
    training_title_id     INTEGER PRIMARY KEY,
    training_title        TEXT,
    training_title_type   INTEGER,            -- 10 listed
    training_title_date   TEXT,
    training_title_crop   TEXT,
    training_title_season INTEGER
);
CREATE TABLE training_title_languages (
    training_title_language_id INTEGER PRIMARY KEY,
    training_title_id          INTEGER,
    language_id                INTEGER,
    training_title             TEXT
);
CREATE TABLE training_topic_languages (
    training_topic_language_id INTEGER PRIMARY KEY,
    training_topic_id          INTEGER,
    language_id                INTEGER,
    training_topic             TEXT,
    training_topic_speakers    TEXT
);

-- ---------------------------------------------------------------- pests, pesticides, fertilisers (master)
CREATE TABLE pest_disease (
    pest_disease_id              INTEGER PRIMARY KEY,
    pest_disease_name            TEXT,
    pest_disease_scientific_name TEXT
);
CREATE TABLE pest_disease_language (
    pest_disease_language_id              INTEGER PRIMARY KEY,
    pest_disease_id                       INTEGER,
    language_id                           INTEGER,
    pest_disease_language_name            TEXT,
    pest_disease_language_scientific_name TEXT
);
CREATE TABLE crop_pest_disease (
    crop_pest_disease_id                  INTEGER PRIMARY KEY,
    crop_pest_disease_crop_id             INTEGER,
    crop_pest_disease_pest_disease_id     INTEGER,
    crop_pest_disease_symptoms            TEXT,
    crop_pest_disease_management          TEXT,
    crop_pest_disease_preventive_measures TEXT,
    crop_pest_disease_biological_control  TEXT,
    crop_pest_disease_chemical_control    TEXT
);
CREATE TABLE crop_pest_disease_language (
    crop_pest_disease_language_id         INTEGER PRIMARY KEY,
    crop_pest_disease_id                  INTEGER,
    language_id                           INTEGER,
    crop_pest_disease_symptoms            TEXT,
    crop_pest_disease_management          TEXT,
    crop_pest_disease_preventive_measures TEXT,
    crop_pest_disease_biological_control  TEXT,
    crop_pest_disease_chemical_control    TEXT
);
CREATE TABLE pesticide (
    pesticide_id          INTEGER PRIMARY KEY,
    pesticide_generic     TEXT,
    pesticide_brand       TEXT,
    pesticide_description TEXT,
    pesticide_status      INTEGER,             -- approved / banned filter
    pesticide_usage_limit INTEGER,
    pesticide_alternative TEXT,                -- comma separated pesticide ids, used in IN (...)
    pesticide_category_id INTEGER
);
CREATE TABLE pesticide_languages (
    pesticide_language_id INTEGER PRIMARY KEY,
    pesticide_id          INTEGER,
    language_id           INTEGER,
    pesticide_generic     TEXT,
    pesticide_brand       TEXT,
    pesticide_description TEXT
);
CREATE TABLE pesticide_category (
    pesticide_category_id   INTEGER PRIMARY KEY,
    pesticide_category_name TEXT
);
CREATE TABLE pesticide_category_language (
    pesticide_category_language_id            INTEGER PRIMARY KEY,
    pesticide_category_language_category_id   INTEGER,
    language_id                               INTEGER,
    pesticide_category_language_category_name TEXT
);
CREATE TABLE pesticide_pest_disease (
    pesticide_pest_disease_id              INTEGER PRIMARY KEY,
    pesticide_pest_disease_pesticide_id    INTEGER,
    pesticide_pest_disease_pest_disease_id INTEGER,
    pesticide_pest_disease_dosage          TEXT,
    pesticide_pest_disease_unit_id         INTEGER
);
CREATE TABLE pesticide_countries (
    pesticide_country_id           INTEGER PRIMARY KEY,
    pesticide_country_pesticide_id INTEGER,
    pesticide_country_country_id   INTEGER
);
CREATE TABLE active_ingredient (
    active_ingredient_id               INTEGER PRIMARY KEY,
    active_ingredient_name             TEXT,
    active_ingredient_toxicity         TEXT,
    active_ingredient_toxicity_unit_id INTEGER,
    active_ingredient_phi              TEXT
);
CREATE TABLE active_ingredient_language (
    active_ingredient_language_id                   INTEGER PRIMARY KEY,
    active_ingredient_language_active_ingredient_id INTEGER,
    language_id                                     INTEGER,
    active_ingredient_language_name                 TEXT
);
CREATE TABLE pesticide_active_ingredient (
    pesticide_active_ingredient_id                   INTEGER PRIMARY KEY,
    pesticide_active_ingredient_pesticide_id         INTEGER,
    pesticide_active_ingredient_active_ingredient_id INTEGER
);
CREATE TABLE pesticide_mrl (
    pesticide_mrl_id      INTEGER PRIMARY KEY,
    pesticide_mrl_name    TEXT,
    pesticide_mrl_crop_id INTEGER
);
CREATE TABLE pesticide_mrl_value (
    pesticide_mrl_value_id               INTEGER PRIMARY KEY,
    pesticide_mrl_value_pesticide_mrl_id INTEGER,
    pesticide_mrl_value_country_id       INTEGER,
    pesticide_mrl_value_value            REAL
);
CREATE TABLE mrl_countries (
    country_id      INTEGER PRIMARY KEY,
    country_name    TEXT,
    country_code    TEXT
);
CREATE TABLE fertilizer (
    fertilizer_id      INTEGER PRIMARY KEY,
    fertilizer_generic TEXT
);
CREATE TABLE fertilizer_languages (
    fertilizer_language_id INTEGER PRIMARY KEY,
    fertilizer_id          INTEGER,
    language_id            INTEGER,
    fertilizer_generic     TEXT
);

-- ---------------------------------------------------------------- forms (master)
CREATE TABLE trace_forms (
    trace_form_id     INTEGER PRIMARY KEY,
    trace_form_name   TEXT,
    trace_form_type   INTEGER,
    trace_form_status INTEGER
);
CREATE TABLE trace_form_languages (
    trace_form_language_id   INTEGER PRIMARY KEY,
    trace_form_referance_id  INTEGER,
    language_id              INTEGER,
    trace_form_language_name TEXT
);
CREATE TABLE trace_form_groups (
    trace_group_id      INTEGER PRIMARY KEY,
    trace_group_name    TEXT,
    trace_group_point   REAL,
    trace_group_form_id INTEGER
);
CREATE TABLE trace_form_group_languages (
    trace_form_group_language_id   INTEGER PRIMARY KEY,
    trace_form_group_referance_id  INTEGER,
    language_id                    INTEGER,
    trace_form_group_language_name TEXT
);
CREATE TABLE trace_form_fields (
    trace_field_id       INTEGER PRIMARY KEY,
    trace_field_label    TEXT,
    trace_field_type     INTEGER,
    trace_field_point    REAL,
    trace_field_group_id INTEGER,
    trace_field_parent   INTEGER,             -- option id (0/NULL = top level)
    is_required          INTEGER
);
CREATE TABLE trace_form_field_languages (
    trace_form_field_language_pk   INTEGER PRIMARY KEY,
    trace_form_field_referance_id  INTEGER,
    language_id                    INTEGER,   -- used by getFormFields
    trace_form_field_language_id   INTEGER,   -- used by getAllGeoForm for the same purpose (conflict)
    trace_form_field_language_name TEXT
);
CREATE TABLE trace_form_options (
    trace_option_id         INTEGER PRIMARY KEY,
    trace_option_field_id   INTEGER,
    trace_option_label      TEXT,
    trace_option_value      TEXT,
    trace_option_percentage REAL,
    trace_option_priority   INTEGER
);
CREATE TABLE trace_form_option_languages (
    trace_form_option_language_id INTEGER PRIMARY KEY,
    trace_form_option_referance_id INTEGER,
    language_id                    INTEGER,
    trace_option_label             TEXT
);
CREATE TABLE trace_form_farmer_fields (       -- farmer registration form (form id 0 = add farmer)
    trace_form_farmer_field_id    INTEGER PRIMARY KEY,
    trace_farmer_field_form_id    INTEGER,
    trace_form_farmer_field       TEXT,       -- = farmer column name
    is_required                   INTEGER,
    trace_form_farmer_field_order INTEGER
);
CREATE TABLE trace_translations (
    translation_id     INTEGER PRIMARY KEY,
    translation_master TEXT,                  -- 'farmer'
    translation_key    TEXT,
    translation_value  TEXT,
    language_id        INTEGER,
    form_id            INTEGER
);
CREATE TABLE visit_report_categories (
    visit_report_category_id    INTEGER PRIMARY KEY,
    visit_report_category_name  TEXT,
    visit_report_category_order INTEGER
);
CREATE TABLE visit_report_category_languages (
    visit_report_category_language_id INTEGER PRIMARY KEY,
    visit_report_category_id          INTEGER,
    language_id                       INTEGER,
    visit_report_category_name        TEXT
);

-- ---------------------------------------------------------------- farmers & plots (user data, synced)
CREATE TABLE farmer (
    -- NO "id"/"entry_at" column: several queries join farmer and use those names unqualified.
    farmer_id         INTEGER PRIMARY KEY,    -- first column: getPostPatchCount reads column 0 of SELECT *
    farmer_code       TEXT,
    farmer_first_name TEXT,
    farmer_last_name  TEXT,
    farmer_father_name TEXT,
    farmer_aadhar_no  TEXT,
    farmer_dob        TEXT,
    gender            INTEGER,
    farmer_country_id INTEGER,
    farmer_state      INTEGER,
    farmer_district   INTEGER,
    farmer_tashil     INTEGER,               -- sic: "tashil"
    farmer_village    INTEGER,
    contract_farming  INTEGER,
    farmer_custom_image_1      TEXT,          -- form driven: one farmer_custom_image_N per image field
    flag_farmer_custom_image_1 INTEGER,       -- 1 = file still to upload (reset to 0 by syncUserTables)
    farmer_custom_date_1       TEXT,          -- form driven: one farmer_custom_date_N per date field
    created_at        TEXT,
    flag              INTEGER
);
CREATE TABLE phone_number (
    id                        INTEGER PRIMARY KEY AUTOINCREMENT,
    phone_number_table        TEXT,           -- 'farmer'
    phone_number_referance_id INTEGER,        -- sic: "referance"
    phone_number_type         INTEGER,        -- 10 = mobile
    phone_number_value        TEXT,
    flag                      INTEGER
);
CREATE TABLE picture (
    id                   INTEGER PRIMARY KEY AUTOINCREMENT,
    picture_table        TEXT,                -- 'farmer','banner','package_of_practice','pop_training','crop_pest_disease'
    picture_referance_id INTEGER,
    picture_name         TEXT,
    flag                 INTEGER
);
CREATE TABLE user_farmer_mapping (
    id                            INTEGER PRIMARY KEY AUTOINCREMENT,
    user_farmer_mapping_id        INTEGER,    -- server id, referenced by patch where-clauses
    user_farmer_mapping_user_id   INTEGER,
    user_farmer_mapping_farmer_id INTEGER,
    user_farmer_mapping_season_id INTEGER,
    _type                         INTEGER,    -- 10 added / 30 removed by a user patch
    flag                          INTEGER
);
CREATE TABLE plot_main (
    id                       INTEGER PRIMARY KEY AUTOINCREMENT,
    plot_main_farmer_plot_id TEXT,
    plot_main_farmer_id      INTEGER,
    plot_main_name           TEXT,
    plot_main_area           REAL,
    plot_main_area_unit_id   INTEGER,
    plot_main_fallow_land    REAL,
    plot_main_latitude       REAL,
    plot_main_longitude      REAL,
    flag                     INTEGER,
    entry_at                 TEXT
);
CREATE TABLE plot (
    id                  INTEGER PRIMARY KEY AUTOINCREMENT,
    plot_id             INTEGER,
    plot_farmer_plot_id TEXT,
    plot_farmer_id      INTEGER,
    plot_name           TEXT,
    plot_area           REAL,
    plot_area_unit_id   INTEGER,
    plot_crop_id        INTEGER,
    plot_season_id      INTEGER,
    plot_batch          TEXT,                 -- = plot_main.plot_main_farmer_plot_id
    plot_latitude       REAL,
    plot_longitude      REAL,
    flag                INTEGER,
    entry_at            TEXT
);
CREATE TABLE plot_area (                      -- expected yield per crop_yields category
    id                  INTEGER PRIMARY KEY AUTOINCREMENT,
    plot_area_plot_id   TEXT,
    plot_area_farmer_id INTEGER,
    plot_area_crop_id   INTEGER,
    plot_area_season_id INTEGER,
    plot_yield_id       INTEGER,
    plot_yield_value    REAL,
    flag                INTEGER,
    entry_at            TEXT
);
CREATE TABLE plot_geo (
    id                 INTEGER PRIMARY KEY AUTOINCREMENT,
    plot_geo_plot_id   TEXT,
    plot_geo_farmer_id INTEGER,
    plot_geo_latitude  TEXT,
    plot_geo_longitude TEXT,
    flag               INTEGER,
    entry_at           TEXT
);
CREATE TABLE perimeter_mapping (
    id                          INTEGER PRIMARY KEY AUTOINCREMENT,
    perimeter_mapping_farmer_id INTEGER,
    perimeter_mapping_plot_id   TEXT,
    perimeter_mapping_loc_list  TEXT,         -- JSON array
    perimeter_mapping_area      REAL,
    flag                        INTEGER,
    entry_at                    TEXT
);
CREATE TABLE date_of_germination (
    id                            INTEGER PRIMARY KEY AUTOINCREMENT,
    date_of_germination_farmer_id INTEGER,
    date_of_germination_plot_id   TEXT,
    date_of_germination_crop_id   INTEGER,
    date_of_germination_season_id INTEGER,
    date_of_germination_date      TEXT,
    flag                          INTEGER,
    entry_at                      TEXT
);

-- ---------------------------------------------------------------- activity records (user data, synced)
CREATE TABLE crop_activity_data (
    id                              INTEGER PRIMARY KEY AUTOINCREMENT,
    crop_activity_data_activity_id  INTEGER,
    crop_activity_data_group_id     INTEGER,
    crop_activity_data_choice_id    INTEGER,
    crop_activity_data_text_area    TEXT,
    crop_activity_data_price        TEXT,
    crop_activity_data_image        TEXT,
    crop_activity_data_file         TEXT,
    crop_activity_data_date         TEXT,
    crop_activity_data_farmer_id    INTEGER,
    crop_activity_data_plot_id      TEXT,
    crop_activity_data_crop_id      INTEGER,
    crop_activity_data_season_id    INTEGER,
    crop_activity_data_crop_stage_id INTEGER,
    crop_activity_data_batch        TEXT,
    flag                            INTEGER,
    entry_at                        TEXT
);
CREATE TABLE farm_activity_data (
    id                             INTEGER PRIMARY KEY AUTOINCREMENT,
    farm_activity_data_activity_id INTEGER,
    farm_activity_data_group_id    INTEGER,
    farm_activity_data_choice_id   INTEGER,
    farm_activity_data_text_area   TEXT,
    farm_activity_data_price       TEXT,
    farm_activity_data_image       TEXT,
    farm_activity_data_file        TEXT,
    farm_activity_data_date        TEXT,
    farm_activity_data_farmer_id   INTEGER,
    farm_activity_data_plot_id     TEXT,
    farm_activity_data_season_id   INTEGER,
    farm_activity_data_batch       TEXT,
    flag                           INTEGER,
    entry_at                       TEXT
);
CREATE TABLE pesticide_data (
    id                                 INTEGER PRIMARY KEY AUTOINCREMENT,
    pesticide_data_farmer_id           INTEGER,
    pesticide_data_plot_id             TEXT,
    pesticide_data_crop_id             INTEGER,
    pesticide_data_season_id           INTEGER,
    pesticide_data_crop_stage_id       INTEGER,
    pesticide_data_date                TEXT,
    pesticide_data_applied             INTEGER,
    pesticide_data_pesticide_id        INTEGER,
    pesticide_data_others              TEXT,
    pesticide_data_pest_disease_id     INTEGER,
    pesticide_data_pest_disease_others TEXT,
    pesticide_data_quanty              REAL,  -- sic
    pesticide_data_unit_id             INTEGER,
    pesticide_data_brand               TEXT,
    pesticide_data_batch               TEXT,
    flag                               INTEGER,
    entry_at                           TEXT
);
CREATE TABLE fertilizer_data (
    id                            INTEGER PRIMARY KEY AUTOINCREMENT,
    fertilizer_data_farmer_id     INTEGER,
    fertilizer_data_plot_id       TEXT,
    fertilizer_data_crop_id       INTEGER,
    fertilizer_data_season_id     INTEGER,
    fertilizer_data_crop_stage_id INTEGER,
    fertilizer_data_date          TEXT,
    fertilizer_data_applied       INTEGER,
    fertilizer_data_fertilizer_id INTEGER,
    fertilizer_data_others        TEXT,
    fertilizer_data_quanty        REAL,       -- sic
    fertilizer_data_unit_id       INTEGER,
    fertilizer_data_brand         TEXT,
    fertilizer_data_batch         TEXT,
    flag                          INTEGER,
    entry_at                      TEXT
);
CREATE TABLE irrigation_data (
    id                            INTEGER PRIMARY KEY AUTOINCREMENT,
    irrigation_data_farmer_id     INTEGER,
    irrigation_data_plot_id       TEXT,
    irrigation_data_crop_id       INTEGER,
    irrigation_data_season_id     INTEGER,
    irrigation_data_crop_stage_id INTEGER,
    irrigation_data_date          TEXT,
    irrigation_data_applied       INTEGER,
    irrigation_data_batch         TEXT,
    flag                          INTEGER,
    entry_at                      TEXT
);
CREATE TABLE crop_losses (
    id                       INTEGER PRIMARY KEY AUTOINCREMENT,
    crop_loss_farmer_id      INTEGER,
    crop_loss_farmer_plot_id TEXT,
    crop_loss_crop_id        INTEGER,
    crop_loss_season_id      INTEGER,
    crop_loss_stage_id       INTEGER,
    crop_loss_percentage     REAL,
    crop_loss_note           TEXT,
    crop_loss_date           TEXT,
    crop_loss_batch          TEXT,
    flag                     INTEGER,
    entry_at                 TEXT
);
CREATE TABLE crop_delays (
    id                        INTEGER PRIMARY KEY AUTOINCREMENT,
    crop_delay_farmer_id      INTEGER,
    crop_delay_farmer_plot_id TEXT,
    crop_delay_crop_id        INTEGER,
    crop_delay_season_id      INTEGER,
    crop_delay_stage_id       INTEGER,
    crop_delay_days           INTEGER,
    crop_delay_note           TEXT,
    crop_delay_date           TEXT,
    crop_delay_batch          TEXT,
    flag                      INTEGER,
    entry_at                  TEXT
);
CREATE TABLE harvest (
    id                      INTEGER PRIMARY KEY AUTOINCREMENT,
    harvest_farmer_id       INTEGER,
    harvest_plot_id         TEXT,
    harvest_crop_id         INTEGER,
    harvest_season_id       INTEGER,
    harvest_date            TEXT,
    harvest_php_implemented INTEGER,
    flag                    INTEGER,
    entry_at                TEXT
);
CREATE TABLE pest_disease_alert (
    id                                     INTEGER PRIMARY KEY AUTOINCREMENT,
    pest_disease_alert_id                  INTEGER,  -- ORDER BY pest_disease_alert_id in alertHistory
    alert_id                               TEXT,
    pest_disease_alert_farmer_id           INTEGER,
    pest_disease_alert_plot_id             TEXT,
    pest_disease_alert_crop_id             INTEGER,
    pest_disease_alert_season_id           INTEGER,
    pest_disease_alert_date                TEXT,
    pest_disease_alert_crop_pest_disease_id INTEGER,
    pest_disease_alert_area_affected       TEXT,
    pest_disease_alert_observation         TEXT,
    pest_disease_alert_escalate            INTEGER,
    pest_disease_alert_image               TEXT,
    pest_disease_alert_audio               TEXT,
    pest_disease_alert_disease_other       TEXT,
    flag                                   INTEGER,
    entry_at                               TEXT
);
CREATE TABLE pest_disease_alert_reply (
    id                                 INTEGER PRIMARY KEY AUTOINCREMENT,
    pest_disease_alert_reply_alert_id  TEXT,
    pest_disease_alert_reply_plot_id   TEXT,
    pest_disease_alert_reply_farmer_id INTEGER,
    pest_disease_alert_reply_details   TEXT,
    pest_disease_alert_reply_audio     TEXT
);
CREATE TABLE visit_report (
    id                       INTEGER PRIMARY KEY AUTOINCREMENT,
    visit_report_category_id INTEGER,
    visit_report_farmer_id   INTEGER,
    visit_report_plot_id     TEXT,
    visit_report_crop_id     INTEGER,
    visit_report_season_id   INTEGER,
    visit_report_latitude    REAL,
    visit_report_longitude   REAL,
    visit_report_note        TEXT,
    visit_report_img         TEXT,
    visit_report_audio       TEXT,
    visit_report_date        TEXT,
    flag                     INTEGER,
    entry_at                 TEXT
);
CREATE TABLE trace_form_data (
    id                         INTEGER PRIMARY KEY AUTOINCREMENT,
    trace_form_data_form_id    INTEGER,
    trace_form_data_group_id   INTEGER,
    trace_form_data_field_id   INTEGER,
    trace_form_data_choice_id  INTEGER,
    trace_form_data_text_area  TEXT,
    trace_form_data_price      TEXT,
    trace_form_data_image      TEXT,
    trace_form_data_file       TEXT,
    trace_form_data_date       TEXT,
    trace_form_data_farmer_id  INTEGER,
    trace_form_data_batch      TEXT,
    flag                       INTEGER,
    entry_at                   TEXT
);
CREATE TABLE trace_form_farmer_data (
    id                             INTEGER PRIMARY KEY AUTOINCREMENT,
    trace_form_farmer_data_form_id INTEGER,
    trace_form_farmer_data_batch   TEXT,
    trace_form_farmer_field        TEXT,
    trace_form_farmer_value        TEXT,
    flag                           INTEGER,
    entry_at                       TEXT
);
CREATE TABLE audit_reports (
    id                     INTEGER PRIMARY KEY AUTOINCREMENT,
    audit_report_farmer_id INTEGER,
    audit_type             INTEGER,           -- 10 crop data, 20 farm data
    audit_group            INTEGER,
    audit_batch            TEXT,
    audit_status           INTEGER,           -- 10 approved, 20 rejected
    audit_reason           TEXT,
    created_by             INTEGER,
    flag                   INTEGER,
    entry_at               TEXT
);
CREATE TABLE training_batches (
    id                INTEGER PRIMARY KEY AUTOINCREMENT,
    training_batch_id INTEGER,
    training_title_id INTEGER,
    training_batch_no TEXT,
    remarks           TEXT,
    flag              INTEGER,
    entry_at          TEXT
);
CREATE TABLE training_topics (
    id                      INTEGER PRIMARY KEY AUTOINCREMENT,
    training_topic_id       INTEGER,
    training_title_id       INTEGER,
    training_batch_no       TEXT,
    training_topic          TEXT,
    training_topic_speakers TEXT,
    flag                    INTEGER,
    entry_at                TEXT
);
CREATE TABLE training_title_farmers (
    _id                    INTEGER PRIMARY KEY AUTOINCREMENT,   -- sync key is "_id" (SYNC_ALL)
    title_farmer_title_id  INTEGER,
    title_farmer_farmer_id INTEGER,
    training_batch_no      TEXT,
    flag                   INTEGER,
    entry_at               TEXT
);
CREATE TABLE buy_test (
    id            INTEGER PRIMARY KEY AUTOINCREMENT,
    buy_farmer_id INTEGER,
    buy_plot_id   TEXT,
    buy_qty       REAL,
    buy_amt       REAL,
    buy_receipt   TEXT,
    buy_date      TEXT,
    buy_notes     TEXT,
    flag          INTEGER
);

-- ---------------------------------------------------------------- contract farming
CREATE TABLE contract_companies (
    contract_company_id   INTEGER PRIMARY KEY,
    contract_company_name TEXT
);
CREATE TABLE brands (
    brand_id            INTEGER PRIMARY KEY,
    contract_company_id INTEGER,
    brand_name          TEXT
);
CREATE TABLE items (
    item_id                   INTEGER PRIMARY KEY,
    item_name                 TEXT,
    contract_item_category_id INTEGER
);
CREATE TABLE contract_skus (
    contract_sku_id           INTEGER PRIMARY KEY,
    contract_company_id       INTEGER,
    brand_id                  INTEGER,
    unit_id                   INTEGER,
    contract_item_category_id INTEGER,         -- 1 = active ingredient, else item
    sku_number                TEXT,
    pack_size                 REAL
);
CREATE TABLE contract_sku_items (
    contract_sku_item_id INTEGER PRIMARY KEY,
    contract_sku_id      INTEGER,
    contract_company_id  INTEGER,
    brand_id             INTEGER,
    item_id              INTEGER,              -- active_ingredient_id or items.item_id
    value                INTEGER,
    type                 INTEGER               -- 1 = active ingredient
);
CREATE TABLE warehouses (
    warehouse_id          INTEGER PRIMARY KEY,
    warehouse_name        TEXT,
    warehouse_code        TEXT,
    warehouse_lock_status INTEGER
);
CREATE TABLE warehouse_stocks (
    warehouse_stock_id       INTEGER PRIMARY KEY,
    warehouse_id             INTEGER,
    contract_sku_id          INTEGER,
    stock_quantity           REAL,
    stock_batch_no           TEXT,
    stock_manufacturing_date TEXT,
    stock_expiry_date        TEXT,
    stock_selling_price      REAL
);
CREATE TABLE contract_user_warehouse_mappings (
    contract_user_warehouse_mapping_id INTEGER PRIMARY KEY,
    user_id                            INTEGER,
    warehouse_id                       INTEGER
);
CREATE TABLE contract_quotas (
    contract_quota_id INTEGER PRIMARY KEY,
    quota_name        TEXT,
    start_date        TEXT,
    end_date          TEXT,
    crop_id           INTEGER,
    season_id         INTEGER
);
CREATE TABLE contract_quota_allocations (
    contract_quota_allocation_id INTEGER PRIMARY KEY,
    contract_quota_id            INTEGER,
    contract_item_category_id    INTEGER,
    item_id                      INTEGER,
    contract_sku_id              INTEGER,
    quota_quantity               REAL,
    quota_quantity_unit          INTEGER,     -- units.unit_id
    crop_area_unit               INTEGER      -- crop_units.crop_unit_id
);
CREATE TABLE contract_farmer_mappings (
    contract_farmer_mapping_id INTEGER PRIMARY KEY,
    farmer_id        INTEGER,
    crop_id          INTEGER,
    season_id        INTEGER,
    contract_farming INTEGER,                  -- 10 = contract farmer
    contract_credit  INTEGER,
    contract_block   INTEGER,                  -- 20 = allowed in getPlotsAllNKC
    _type            INTEGER
);
CREATE TABLE contract_user_farmer_mappings (
    contract_user_farmer_mapping_id INTEGER PRIMARY KEY,
    user_id          INTEGER,
    farmer_id        INTEGER,
    _type            INTEGER
);
CREATE TABLE contract_quota_issues (
    id                           INTEGER PRIMARY KEY AUTOINCREMENT,
    contract_quota_issue_id      INTEGER,
    order_id                     TEXT,
    warehouse_id                 INTEGER,
    farmer_id                    INTEGER,
    plot_id                      TEXT,
    contract_quota_id            INTEGER,
    contract_quota_allocation_id INTEGER,
    contract_sku_id              INTEGER,
    warehouse_stock_id           INTEGER,
    receipt_no                   TEXT,
    receipt_date                 TEXT,
    issue_qty                    REAL,
    issue_volume                 REAL,
    issue_selling_price          REAL,
    issue_total                  REAL,
    flag                         INTEGER,
    entry_at                     TEXT
);
CREATE TABLE contract_quota_returns (
    id                         INTEGER PRIMARY KEY AUTOINCREMENT,
    farmer_id                  INTEGER,
    contract_sku_id            INTEGER,
    warehouse_stock_id         INTEGER,
    warehouse_id               INTEGER,
    order_id                   TEXT,
    crop_id                    INTEGER,
    season_id                  INTEGER,
    return_quantity            REAL,
    return_date                TEXT,
    return_quality             TEXT,
    add_to_stock               INTEGER,
    debit_farmer_credit        INTEGER,
    debit_farmer_credit_amount REAL,
    flag                       INTEGER,
    entry_at                   TEXT
);
CREATE TABLE contract_payments (
    id                  INTEGER PRIMARY KEY AUTOINCREMENT,
    order_id            TEXT,
    receipt_number      TEXT,
    warehouse_id        INTEGER,
    payment_farmer_id   INTEGER,
    season_id           INTEGER,
    payment_amount      REAL,
    payment_method      TEXT,
    payment_note        TEXT,
    payment_status      INTEGER,
    payment_received_by TEXT,
    payment_date        TEXT,
    flag                INTEGER,
    entry_at            TEXT
);

-- ---------------------------------------------------------------- fallback copy of weather.db's table
-- FNS.copyDatabase copies the template trace.db when no asset named weather.db exists, and
-- WeatherActivity then opens that copy; keeping the table here makes a single-template build work.
CREATE TABLE weather (                        -- fallback copy of weather.db's table (same column order)
    weather_id        INTEGER PRIMARY KEY AUTOINCREMENT,
    weather_city      TEXT,
    weather_lon       TEXT,
    weather_lat       TEXT,
    weather_date      TEXT,
    weather_humidity  TEXT,
    weather_rain      TEXT,
    weather_day_temp  TEXT,
    weather_min_temp  TEXT,
    weather_max_temp  TEXT,
    weather_main_desc TEXT,
    weather_descr     TEXT,
    weather_win_speed TEXT,
    weather_icon      TEXT
);
