-- Stands in for the company back office's data: users, app versions, schema upgrades, master data, farmers mapped to users, and weather normals. server.py loads it into a fresh database at every start.
-- Server-only tables start with srv_; all others have the app's columns (schema.sql), in table order.

-- ------------------------------------------------------------------ server side
INSERT INTO srv_users VALUES
 (1,'asha@demo.test','asha123','DEMO','Asha Varma','Field Officer',3,NULL),
 (2,'ravi@demo.test','ravi123','DEMO','Ravi Menon','Field Officer',3,NULL),
 (3,'meera@agro.test','meera123','AGRO','Meera Iyer','Supervisor',4,NULL);
INSERT INTO srv_app_versions (version) VALUES ('1.0.29');
-- schema version 2 is schema.sql; each later version is a list of ALTERs, run on this database too
INSERT INTO srv_schema_upgrades VALUES
 (3,'ALTER TABLE farmer ADD COLUMN farmer_custom_image_2 TEXT'),
 (3,'ALTER TABLE farmer ADD COLUMN flag_farmer_custom_image_2 INTEGER');
-- weather forecast source: monthly normals per place (t_min, t_max °C, humidity %, rain mm/month, wind m/s)
INSERT INTO srv_weather_places VALUES (1,'Kochi','IN',9.97,76.28),(2,'Pune','IN',18.52,73.86);
INSERT INTO srv_weather_normals VALUES
 (1,1,23,31,70,20,2.5),(1,2,24,31,72,25,2.6),(1,3,25,32,73,45,2.8),(1,4,25,32,75,120,2.8),(1,5,25,31,79,260,3.0),(1,6,23,29,86,650,3.9),
 (1,7,23,28,87,600,4.0),(1,8,23,28,86,390,3.8),(1,9,23,29,84,290,3.2),(1,10,23,30,83,330,2.6),(1,11,23,31,78,170,2.3),(1,12,23,31,71,40,2.3),
 (2,1,11,30,45,1,1.9),(2,2,12,32,38,1,2.0),(2,3,16,35,32,3,2.3),(2,4,20,38,35,12,2.8),(2,5,23,37,50,30,3.8),(2,6,23,32,72,140,4.9),
 (2,7,22,28,82,190,5.2),(2,8,22,28,83,130,4.6),(2,9,21,30,78,130,3.3),(2,10,19,32,62,75,2.2),(2,11,15,31,50,20,1.9),(2,12,12,30,47,5,1.8);

-- ------------------------------------------------------------------ settings and reference data (master)
INSERT INTO languages VALUES (1,'English','en'),(2,'Hindi','hi');
INSERT INTO settings (setting_key, setting_value) VALUES
 ('home_menu_3','["farmers","farmer_add","pest_diseases","pesticides_approved","pesticides_banned","pop","pop_training","pop_documents","mrl_list","forms","training","buy","seed_inventory","warehouse_stock","contract","weather","sync","maps","maps_download","picture_refresh","export_db","picture_export","visit_report","visit_report_summary","app_summary","file_manager"]'),
 ('home_menu_4','["farmers","pest_diseases","pesticides_approved","pesticides_banned","pop","pop_documents","mrl_list","forms","weather","sync","maps","visit_report_summary","app_summary","export_db"]'),
 ('home_menu_guest','["pest_diseases","pesticides_approved","pesticides_banned","pop","pop_training","mrl_list","weather"]'),
 ('permission_3','["farmer_edit","farmer_scan","farmer_pic","geo_tag","perimeter_mapping","edit_perimeter_mapping","date_of_germination","date_of_germination_edit","crop_activity_groups","farm_activity_groups","visit_report","alerts","add_main_plot","edit_main_plot","add_sub_plot","edit_sub_plot","add_plot_name","edit_plot_name"]'),
 ('permission_4','["farmer_scan","visit_report","audit_crop_activity_groups","audit_farm_activity_groups","audit_crop_activity_groups_history","audit_farm_activity_groups_history","unzip_files"]'),
 ('permission_20','[]'),
 ('farm_menu_3','["pesticide_report","buy"]'),
 ('farm_menu_4','["pesticide_report"]'),
 ('plot_details_menu','[{"key":"geo_tag","edit":10},{"key":"perimeter_mapping","edit":10}]'),
 ('plot_name_format','["__plot_name"," - ","__crop_name"]'),
 ('add_plot_settings','{"show_main_plot":1,"create_main_4_sub_plot":1,"filter_crops":1}'),
 ('crop_1','P'),('crop_2','T'),
 ('sync_background','{"auto_sync":10,"time_interval":1,"time_start":"06:00","time_end":"20:00"}'),
 ('base_units','{"10":"Acre"}'),
 ('farmer_files','farmer_custom_image_1'),
 ('farmer_filter','[{"title":"Village","key":"farmer_village","table":"villages","parent_key":null,"table_key":["village_id","village_name","tahsil_id"]}]'),
 ('farmer_list_sorting','{"default_menu":"farmer_code","menus":[{"title":"Code","value":"farmer_code"},{"title":"Name","value":"farmer_first_name"}]}'),
 ('farmer_scan_column','farmer_code'),
 ('maps_view','{"list":["plots","area"],"default":["plots"]}'),
 ('map_download_area','{"map":[{"lat":9.96,"lon":76.29},{"lat":9.99,"lon":76.32}]}'),
 ('company_contract_type','10'),('company_contract_quota_allocation','10');
INSERT INTO users VALUES (1,'Asha Varma'),(2,'Ravi Menon'),(3,'Meera Iyer');
INSERT INTO picture_path (table_name, picture_path) VALUES
 ('farmer','farmers'),('farmer_files','farmer_files'),('banner','banners'),('package_of_practice','pop'),
 ('package_of_practice_documents','pop_docs'),('training','training'),('pop_training','training'),('crop_pest_disease','pests'),
 ('crop_activity_data','activity'),('farm_activity_data','activity'),('trace_form_data','forms'),('trace_form_farmer_data','forms'),
 ('pest_disease_alert','alerts'),('visit_report','visits');
INSERT INTO countries VALUES (1,'India','IN'),(2,'Germany','DE');
INSERT INTO states VALUES (1,'Kerala',1,1),(2,'Maharashtra',1,2);
INSERT INTO districts VALUES (1,'Ernakulam',1,1,1),(2,'Pune',1,2,1);
INSERT INTO tahsils VALUES (1,'Kanayannur',1,1,1,1),(2,'Aluva',1,1,1,2),(3,'Haveli',1,2,2,1);
INSERT INTO villages VALUES (1,'Edappally',1,1,1,1),(2,'Kalamassery',1,1,1,2),(3,'Wagholi',1,2,2,3);
INSERT INTO crops VALUES (1,'Cotton',8,4,1,10,1),(2,'Tomato',120,4,1,10,2);
INSERT INTO crop_languages VALUES (1,1,2,'Kapas'),(2,2,2,'Tamatar');
INSERT INTO crop_units VALUES (1,'Acre',10,1.0),(2,'Hectare',10,2.471),(3,'Kg',20,1.0),(4,'Quintal',20,100.0);
INSERT INTO seasons VALUES (1,'Kharif 2026','K26','2026-06-01','2026-11-30',10),(2,'Rabi 2026','R26','2026-11-01','2027-03-31',10);
INSERT INTO crop_seasons VALUES (1,1,1),(2,2,2),(3,1,2);
INSERT INTO crop_yields VALUES (1,1,'Grade A',6),(2,1,'Grade B',2),(3,2,'Grade A',100);
INSERT INTO units VALUES (1,'Kg',10,1.0),(2,'Litre',10,1.0),(3,'ml',10,0.001),(4,'g',10,0.001);
INSERT INTO crop_varieties VALUES (1,'Suraj'),(2,'Arka Rakshak');
INSERT INTO seed_pollinations VALUES (1,'Open pollinated'),(2,'Hybrid');
INSERT INTO seed_locations VALUES (1,'Kochi seed store','0484 2000001'),(2,'Pune seed bank','020 2000002');
INSERT INTO crop_seeds VALUES
 (1,1,1,1,1,1,2025,10,10,10,'40 kg','2025-12-10',85,'Own farm','Cold room','Certified lot'),
 (2,2,2,1,2,2,2026,20,20,10,'2 kg','2026-03-15',92,'Research station','Shelf B','');
INSERT INTO crop_stages VALUES
 (1,1,1,'Germination','Keep soil moist.',0,10),(2,1,1,'Square formation','Scout for bollworm weekly.',45,20),
 (3,1,1,'Boll development','Watch for whitefly.',90,30),(4,2,2,'Transplanting','Transplant 25 day seedlings.',0,15),
 (5,2,2,'Flowering','Stake the plants.',40,20);
INSERT INTO crop_stage_languages VALUES (1,1,2,'Ankuran','Mitti nam rakhen.');
INSERT INTO crop_activity_groups VALUES
 (1,'Pesticide application',20,1,0),(2,'Fertilizer application',30,1,0),(3,'Irrigation',40,1,0),
 (4,'Weeding',10,1,0),(5,'Crop loss',60,1,0),(6,'Crop delay',70,1,0);
INSERT INTO crop_activity_group_languages VALUES (1,4,2,'Nirai');
INSERT INTO crop_stage_activity_mappings VALUES
 (1,1,3),(2,1,4),(3,2,1),(4,2,2),(5,2,3),(6,2,4),(7,2,5),(8,2,6),(9,3,1),(10,3,5),(11,4,2),(12,4,3),(13,5,1),(14,5,4);
INSERT INTO crop_activities VALUES
 (1,'Weeding method',10,0,10,4,NULL),(2,'Weeding date',20,0,10,4,NULL),(3,'Labour cost',60,0,20,4,NULL),(4,'Tractor hours',50,2,20,4,NULL),
 (5,'Loss cause',30,0,20,5,NULL),(6,'Delay cause',30,0,20,6,NULL),(7,'Field location',100,0,20,4,NULL);
INSERT INTO crop_activity_languages VALUES (1,1,2,'Nirai vidhi');
INSERT INTO crop_activity_choices VALUES (1,1,'Manual',1),(2,1,'Mechanical',2);
INSERT INTO farm_activity_groups VALUES (1,'Farm hygiene',10,1,0),(2,'Storage',10,0,0);
INSERT INTO farm_activities VALUES (1,'Crop residue',10,0,10,1),(2,'Date',20,0,10,1),(3,'Pesticide store locked',10,0,10,2);
INSERT INTO farm_activity_choices VALUES (1,1,'Composted',1),(2,1,'Burnt',2),(3,3,'Yes',1),(4,3,'No',2);
INSERT INTO package_of_practice VALUES
 (1,1,NULL,1,'2026-06-01','2026-06-30','Seed treatment','Treat seed before sowing','Treat seed with Trichoderma, 4 g per kg of seed.'),
 (2,1,NULL,2,'2026-07-15','2026-09-15','Bollworm scouting','Set pheromone traps','Set 5 pheromone traps per acre and check them weekly.'),
 (3,2,NULL,4,'2026-11-01','2026-12-31','Nursery care','Raise seedlings under net','Raise seedlings in protrays under insect net.');
INSERT INTO package_of_practice_language VALUES (1,1,2,'Beej upchar','Buvai se pahle beej upchar','Trichoderma 4 g prati kg beej.');
INSERT INTO package_of_practice_documents VALUES (1,1,1,'cotton_pop.pdf',1),(2,2,1,'tomato_pop.pdf',1);
INSERT INTO pop_training_category VALUES (1,'Pest management',1),(2,'Nursery',2);
INSERT INTO pop_training_category_languages VALUES (1,1,2,'Keet prabandhan');
INSERT INTO pop_training VALUES
 (1,1,'Bollworm scouting','How to read pheromone traps','bollworm_scouting.mp4',20),
 (2,1,'Safe spraying','Protective gear and doses','safe_spraying.pdf',10),
 (3,2,'Nursery care','Raising healthy seedlings','nursery_care.mp4',20);
INSERT INTO training_titles VALUES (1,'Farmer field school',10,'2026-07-01','1',1),(2,'Safe pesticide use',10,'2026-12-01','2',2);
INSERT INTO training_title_languages VALUES (1,1,2,'Kisan khet pathshala');
INSERT INTO pest_disease VALUES (1,'Bollworm','Helicoverpa armigera'),(2,'Whitefly','Bemisia tabaci'),(3,'Early blight','Alternaria solani'),(4,'Leaf miner','Tuta absoluta');
INSERT INTO pest_disease_language VALUES (1,1,2,'Gulabi sundi','Helicoverpa armigera');
INSERT INTO crop_pest_disease VALUES
 (1,1,1,'Holes in bolls, larvae inside.','Remove damaged bolls.','Pheromone traps.','Release Trichogramma.','Spray emamectin benzoate.'),
 (2,1,2,'Yellowing leaves, sticky honeydew.','Remove weeds around the field.','Yellow sticky traps.','Neem oil spray.','Spray spinosad.'),
 (3,2,3,'Dark rings on lower leaves.','Remove infected leaves.','Crop rotation.','Trichoderma.','Spray mancozeb.'),
 (4,2,1,'Bored fruits with larvae.','Pick and destroy bored fruits.','Pheromone traps.','Release Trichogramma.','Spray emamectin benzoate.'),
 (5,2,4,'Mines and blotches on leaves.','Remove mined leaves.','Pheromone traps.','Neem oil spray.','Spray spinosad.');
INSERT INTO crop_pest_disease_language VALUES (1,1,2,'Tindon mein chhed.','Kharab tinde hatayen.','Pheromone trap.','Trichogramma.','Emamectin benzoate.');
INSERT INTO pesticide_category VALUES (1,'Insecticide'),(2,'Fungicide');
INSERT INTO pesticide_category_language VALUES (1,1,2,'Keetnashak');
INSERT INTO pesticide VALUES
 (1,'Emamectin benzoate 5% SG','Proclaim-E','For bollworm',10,3,'2',1),
 (2,'Spinosad 45% SC','Tracer-S','For bollworm and whitefly',10,2,'1',1),
 (3,'Mancozeb 75% WP','Dithane-M','For blight',10,4,NULL,2),
 (4,'Monocrotophos 36% SL','Monocil-X','Banned organophosphate',20,0,'1,2',1);
INSERT INTO pesticide_languages VALUES (1,1,2,'Emamectin benzoate','Proclaim-E','Sundi ke liye');
INSERT INTO pesticide_pest_disease VALUES (1,1,1,'0.4',4),(2,2,1,'0.3',3),(3,2,2,'0.3',3),(4,3,3,'2.5',4),(5,4,1,'1.5',3);
INSERT INTO pesticide_countries VALUES (1,4,1),(2,4,2);
INSERT INTO active_ingredient VALUES (1,'Emamectin benzoate','Moderate',NULL,'7 days'),(2,'Spinosad','Low',NULL,'3 days'),(3,'Mancozeb','Low',NULL,'5 days');
INSERT INTO active_ingredient_language VALUES (1,1,2,'Emamectin benzoate');
INSERT INTO pesticide_active_ingredient VALUES (1,1,1),(2,2,2),(3,3,3);
INSERT INTO mrl_countries VALUES (1,'India','IN'),(2,'European Union','EU');
INSERT INTO pesticide_mrl VALUES (1,'Emamectin benzoate',1),(2,'Spinosad',1),(3,'Mancozeb',2);
INSERT INTO pesticide_mrl_value VALUES (1,1,1,0.01),(2,1,2,0.01),(3,2,1,0.5),(4,2,2,0.3),(5,3,1,2.0),(6,3,2,1.0);
INSERT INTO fertilizer VALUES (1,'Urea'),(2,'DAP'),(3,'MOP');
INSERT INTO fertilizer_languages VALUES (1,1,2,'Yuria');
INSERT INTO trace_forms VALUES (1,'Farm survey',30,10),(2,'Farmer registration',20,10);
INSERT INTO trace_form_languages VALUES (1,1,2,'Khet sarvekshan');
INSERT INTO trace_form_groups VALUES (1,'Land',10,1),(2,'Water',10,1),(3,'Household',10,2);
INSERT INTO trace_form_group_languages VALUES (1,1,2,'Bhoomi');
INSERT INTO trace_form_fields VALUES
 (1,'Land type',10,5,1,0,10),(2,'Survey date',20,0,1,0,10),(3,'Remarks',30,0,1,0,20),(4,'Field photo',40,0,1,0,20),
 (5,'Water source',10,5,2,0,10),(6,'Borewell depth (m)',50,0,2,3,20),(7,'Family size',50,0,3,0,10),
 (8,'Crops grown',70,0,1,0,20),(9,'Land record',90,0,1,0,20),(10,'Field location',100,0,1,0,20),
 (11,'Water point',100,0,2,0,20);
INSERT INTO trace_form_field_languages VALUES (1,1,2,2,'Bhoomi prakar');
INSERT INTO trace_form_options VALUES (1,1,'Owned','owned',100,1),(2,1,'Leased','leased',50,2),(3,5,'Borewell','borewell',100,1),(4,5,'Canal','canal',80,2),
 (5,8,'Paddy','paddy',0,1),(6,8,'Cotton','cotton',0,2),(7,8,'Chilli','chilli',0,3);
INSERT INTO trace_form_option_languages VALUES (1,1,2,'Apni');
INSERT INTO trace_form_farmer_fields VALUES
 (1,0,'farmer_first_name',10,1),(2,0,'farmer_last_name',20,2),(3,0,'farmer_code',10,3),(4,0,'farmer_father_name',20,4),
 (5,0,'mobile_no',20,5),(6,0,'farmer_picture',20,6),(7,0,'farmer_country_id',20,7),(8,0,'farmer_state',20,8),
 (9,0,'farmer_district',20,9),(10,0,'farmer_tashil',20,10),(11,0,'farmer_village',20,11),(12,0,'crop_season_id',10,12),
 (13,0,'farmer_custom_image_1',20,13),(14,0,'farmer_custom_image_2',20,14),
 (15,2,'farmer_first_name',10,1),(16,2,'farmer_last_name',20,2),(17,2,'farmer_village',20,9),(18,2,'farmer_picture',20,4),
 (19,2,'farmer_country_id',20,5),(20,2,'farmer_state',20,6),(21,2,'farmer_district',20,7),(22,2,'farmer_tashil',20,8),
 (23,2,'gender',20,10),(24,2,'farmer_dob',20,11),(25,2,'farmer_custom_image_1',20,12);
INSERT INTO trace_translations VALUES
 (1,'farmer','farmer_first_name','First name',1,0),(2,'farmer','farmer_last_name','Last name',1,0),(3,'farmer','farmer_code','Farmer code',1,0),
 (4,'farmer','farmer_father_name','Father''s name',1,0),(5,'farmer','mobile_no','Mobile',1,0),(6,'farmer','farmer_picture','Photo',1,0),
 (7,'farmer','farmer_country_id','Country',1,0),(8,'farmer','farmer_state','State',1,0),(9,'farmer','farmer_district','District',1,0),
 (10,'farmer','farmer_tashil','Tahsil',1,0),(11,'farmer','farmer_village','Village',1,0),(12,'farmer','crop_season_id','Season',1,0),
 (13,'farmer','farmer_custom_image_1','Land record',1,0),(14,'farmer','farmer_custom_image_2','ID card',1,0),
 (15,'farmer','farmer_first_name','First name',1,2),(16,'farmer','farmer_last_name','Last name',1,2),
 (17,'farmer','farmer_village','Village',1,2),(18,'farmer','farmer_picture','Photo',1,2),(19,'farmer','farmer_first_name','Pahla naam',2,0),
 (20,'farmer','farmer_country_id','Country',1,2),(21,'farmer','farmer_state','State',1,2),(22,'farmer','farmer_district','District',1,2),
 (23,'farmer','farmer_tashil','Tahsil',1,2),(24,'farmer','farmer_first_name','Pahla naam',2,2),(25,'farmer','gender','Gender',1,2),
 (26,'farmer','farmer_dob','Date of birth',1,2),(27,'farmer','farmer_custom_image_1','Land record',1,2);
INSERT INTO visit_report_categories VALUES (1,'Farm visit',1),(2,'Group meeting',2);
INSERT INTO visit_report_category_languages VALUES (1,1,2,'Khet daura');
INSERT INTO contract_companies VALUES (1,'Green Inputs Ltd');
INSERT INTO brands VALUES (1,1,'GreenShield'),(2,1,'SoilPlus');
INSERT INTO items VALUES (1,'Neem cake',2);
INSERT INTO contract_skus VALUES (1,1,1,4,1,'GS-EB-100',100),(2,1,2,1,2,'SP-NC-25',25);
INSERT INTO contract_sku_items VALUES (1,1,1,1,1,5,1),(2,2,1,2,1,100,2);
INSERT INTO contract_quotas VALUES (1,'Kharif 2026 quota','2026-06-01','2026-11-30',1,1),(2,'Rabi 2026 quota','2026-11-01','2027-03-31',1,2);
INSERT INTO contract_quota_allocations VALUES (1,1,1,1,1,200,4,1),(2,1,2,1,2,50,1,1),(3,2,1,1,1,150,4,1),(4,2,2,1,2,40,1,1);
-- non-farmer pictures: banners, POP, pests, training thumbnails
INSERT INTO picture (picture_table, picture_referance_id, picture_name) VALUES
 ('banner',1,'banner_ipm.png'),('banner',2,'banner_safety.png'),('package_of_practice',1,'pop_seed.png'),
 ('package_of_practice',2,'pop_trap.png'),('crop_pest_disease',1,'bollworm.png'),('crop_pest_disease',2,'whitefly.png'),
 ('crop_pest_disease',3,'early_blight.png'),('pop_training',1,'bollworm_scouting.png');

-- ------------------------------------------------------------------ user-scoped data
-- farmers 1-3 belong to Asha (3 as a contract farmer), 2 and 4 to Ravi, 5 to Meera
INSERT INTO farmer (farmer_id,farmer_code,farmer_first_name,farmer_last_name,farmer_father_name,farmer_aadhar_no,farmer_dob,gender,farmer_country_id,farmer_state,farmer_district,farmer_tashil,farmer_village,contract_farming,farmer_custom_image_1,created_at) VALUES
 (1,'F001','Anil','Kumar','Raman','111122223333','1980-05-10',NULL,1,1,1,1,1,0,'land_F001.png','2026-01-10 09:00:00'),
 (2,'F002','Beena','Joseph','Joseph K','','1985-08-21',NULL,1,1,1,2,2,0,NULL,'2026-01-11 09:00:00'),
 (3,'F003','Chandran','Nair','Gopal','','1975-02-02',NULL,1,1,1,1,1,1,NULL,'2026-01-12 09:00:00'),
 (4,'F004','Deepa','Thomas','Thomas P','','1990-11-30',NULL,1,1,1,2,2,0,NULL,'2026-01-13 09:00:00'),
 (5,'F005','Sunil','Patil','Ramesh','','1982-07-15',NULL,1,2,2,3,3,0,NULL,'2026-01-14 09:00:00');
INSERT INTO phone_number (phone_number_table,phone_number_referance_id,phone_number_type,phone_number_value) VALUES
 ('farmer',1,10,'9847000001'),('farmer',2,10,'9847000002'),('farmer',3,10,'9847000003'),('farmer',4,10,'9847000004'),('farmer',5,10,'9822000005');
INSERT INTO picture (picture_table, picture_referance_id, picture_name) VALUES ('farmer',1,'farmer_F001.png'),('farmer',2,'farmer_F002.png');
INSERT INTO user_farmer_mapping VALUES (1,1,1,1,1,NULL,NULL),(2,2,1,2,1,NULL,NULL),(3,3,2,2,1,NULL,NULL),(4,4,2,4,2,NULL,NULL),(5,5,3,5,2,NULL,NULL);
INSERT INTO contract_user_farmer_mappings VALUES (1,1,3,NULL);
INSERT INTO contract_farmer_mappings VALUES (1,3,1,1,10,10,20,NULL);
INSERT INTO warehouses VALUES (1,'Kochi depot','WH-KOC',10);
INSERT INTO warehouse_stocks VALUES (1,1,1,40,'B-001','2026-05-01','2027-12-31',450),(2,1,2,25,'B-002','2026-04-01','2027-06-30',300);
INSERT INTO contract_user_warehouse_mappings VALUES (1,1,1);
INSERT INTO user_settings VALUES (1,1,'user_permissions','["user_data_reset"]');
INSERT INTO plot_main (plot_main_farmer_plot_id,plot_main_farmer_id,plot_main_name,plot_main_area,plot_main_area_unit_id,plot_main_fallow_land,plot_main_latitude,plot_main_longitude,entry_at) VALUES
 ('MP1001',1,'North field',2.5,1,0,9.9781,76.3012,'2026-06-02 10:00:00'),('MP1002',2,'River field',1.5,1,0,9.9702,76.2950,'2026-06-03 10:00:00'),
 ('MP1003',3,'Home field',3.0,1,0.5,9.9815,76.3101,'2026-06-04 10:00:00'),('MP1004',4,'East field',1.0,1,0,9.9655,76.2899,'2026-11-05 10:00:00'),
 ('MP1005',5,'Hill field',2.0,1,0,18.5802,73.9801,'2026-11-06 10:00:00');
INSERT INTO plot (plot_id,plot_farmer_plot_id,plot_farmer_id,plot_name,plot_area,plot_area_unit_id,plot_crop_id,plot_season_id,plot_batch,plot_latitude,plot_longitude,entry_at) VALUES
 (1,'P1001',1,'P1',2.0,1,1,1,'MP1001',9.9782,76.3013,'2026-06-02 10:05:00'),(2,'P1002',2,'P1',1.5,1,1,1,'MP1002',9.9703,76.2951,'2026-06-03 10:05:00'),
 (3,'P1003',3,'P1',3.0,1,1,1,'MP1003',9.9816,76.3102,'2026-06-04 10:05:00'),(4,'T1004',4,'T1',1.0,1,2,2,'MP1004',9.9656,76.2900,'2026-11-05 10:05:00'),
 (5,'T1005',5,'T1',2.0,1,2,2,'MP1005',18.5803,73.9802,'2026-11-06 10:05:00');
INSERT INTO plot_area (plot_area_plot_id,plot_area_farmer_id,plot_area_crop_id,plot_area_season_id,plot_yield_id,plot_yield_value,entry_at) VALUES ('P1001',1,1,1,1,5.5,'2026-06-02 10:06:00');
INSERT INTO perimeter_mapping (perimeter_mapping_farmer_id,perimeter_mapping_plot_id,perimeter_mapping_loc_list,perimeter_mapping_area,entry_at) VALUES
 (2,'MP1002','[{"latitude":"9.9705","longitude":"76.2946"},{"latitude":"9.9705","longitude":"76.2954"},{"latitude":"9.9699","longitude":"76.2954"},{"latitude":"9.9699","longitude":"76.2946"}]',1.444,'2026-06-05 09:00:00');
INSERT INTO date_of_germination (date_of_germination_farmer_id,date_of_germination_plot_id,date_of_germination_crop_id,date_of_germination_season_id,date_of_germination_date,entry_at) VALUES
 (1,'P1001',1,1,'2026-06-20','2026-06-21 08:00:00'),(2,'P1002',1,1,'2026-06-22','2026-06-23 08:00:00');
INSERT INTO pesticide_data (pesticide_data_farmer_id,pesticide_data_plot_id,pesticide_data_crop_id,pesticide_data_season_id,pesticide_data_crop_stage_id,pesticide_data_date,pesticide_data_applied,pesticide_data_pesticide_id,pesticide_data_pest_disease_id,pesticide_data_quanty,pesticide_data_unit_id,pesticide_data_brand,pesticide_data_batch,entry_at) VALUES
 (1,'P1001',1,1,2,'2026-08-10',10,1,1,80,4,'Proclaim-E','1_pd_1_1786000000000','2026-08-10 17:00:00'),
 (2,'P1002',1,1,2,'2026-08-14',10,1,1,80,4,'Proclaim-E','2_pd_1_1786300000000','2026-08-14 17:00:00'),
 (5,'T1005',2,2,5,'2026-12-10',10,3,3,500,4,'Dithane-M','5_pd_3_1796900000000','2026-12-10 17:00:00');
INSERT INTO crop_activity_data (crop_activity_data_activity_id,crop_activity_data_group_id,crop_activity_data_choice_id,crop_activity_data_text_area,crop_activity_data_image,crop_activity_data_date,crop_activity_data_farmer_id,crop_activity_data_plot_id,crop_activity_data_crop_id,crop_activity_data_season_id,crop_activity_data_crop_stage_id,crop_activity_data_batch,entry_at) VALUES
 (1,4,1,NULL,'weeding_F001.png','2026-07-05',1,'P1001',1,1,1,'1_ca_1_1783000000000','2026-07-05 16:00:00'),
 (1,4,2,NULL,NULL,'2026-12-05',5,'T1005',2,2,5,'5_ca_3_1796500000000','2026-12-05 16:00:00');
INSERT INTO visit_report (visit_report_category_id,visit_report_farmer_id,visit_report_plot_id,visit_report_crop_id,visit_report_season_id,visit_report_latitude,visit_report_longitude,visit_report_note,visit_report_date,entry_at) VALUES
 (1,1,'P1001',1,1,9.9782,76.3013,'Bollworm traps checked','2026-08-12','2026-08-12 11:00:00');
INSERT INTO pest_disease_alert (pest_disease_alert_id,alert_id,pest_disease_alert_farmer_id,pest_disease_alert_plot_id,pest_disease_alert_crop_id,pest_disease_alert_season_id,pest_disease_alert_date,pest_disease_alert_crop_pest_disease_id,pest_disease_alert_area_affected,pest_disease_alert_observation,pest_disease_alert_escalate,pest_disease_alert_image,entry_at) VALUES
 (1,'A-1-1001',1,'MP1001',1,1,'2026-08-09',1,'10','Larvae in 1 of 10 bolls',1,'alert_F001.png','2026-08-09 09:30:00');
INSERT INTO pest_disease_alert_reply (pest_disease_alert_reply_alert_id,pest_disease_alert_reply_plot_id,pest_disease_alert_reply_farmer_id,pest_disease_alert_reply_details) VALUES
 ('A-1-1001','MP1001',1,'Spray emamectin benzoate 0.4 g per litre this week.');
