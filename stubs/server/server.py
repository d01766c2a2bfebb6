# Stands in for the app's backend (the /api/v1 and /api/g1 API, the crash-report host and the file hosts) and for the outside weather-forecast and map-tile servers, all on one port.
"""Run from the repo root:  python3 stubs/server/server.py PORT [DB_PATH]

At every start it builds a fresh SQLite database (DB_PATH, or server.db in a new temp dir) from
schema.sql (the app's tables), server tables (srv_*) and seed.sql, and creates placeholder files in
files/ for every file the data names. Triggers log every later change of the data as patches: a
change to master data becomes a master patch (patch_count/get_patch); a change to a user's farmers,
mappings, warehouses or settings becomes a user patch for each user concerned
(get_user_patch_count/get_user_patch), except the user whose upload made it. So editing the
database (e.g. with sqlite3 DB_PATH) while the server runs is how the back office changes data.
An uploaded row updates the row it matches (the one this device sent under the same row id, else
the stored row with its key: the table's own key, or the one the app keys it by, NATURAL), else it
is added; an edited farmer's phone numbers replace the stored ones.
Uploaded files go to files/<picture path of the table>/, exported files to exports/ beside the
database. Point the app at it with -Dtraceipm.server=http://127.0.0.1:PORT.
"""
import contextlib, datetime, json, os, re, secrets, sqlite3, struct, sys, tempfile, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
BASE_VERSION = 2  # schema.sql is schema version 2; srv_schema_upgrades holds the later ones
LOCK = threading.Lock()
SRV_DDL = """
CREATE TABLE srv_users(id INTEGER PRIMARY KEY, email TEXT, password TEXT, code TEXT, name TEXT, role TEXT, user_type INTEGER, device_id TEXT);
CREATE TABLE srv_tokens(token TEXT PRIMARY KEY, user_id INTEGER, device_id TEXT, created_at TEXT);
CREATE TABLE srv_app_versions(version TEXT PRIMARY KEY, refused INTEGER DEFAULT 0);  -- refused: the app must be updated
CREATE TABLE srv_schema_upgrades(version INTEGER, sql TEXT);
CREATE TABLE srv_patches(id INTEGER PRIMARY KEY AUTOINCREMENT, tbl TEXT, action INTEGER, data TEXT);
CREATE TABLE srv_user_patches(id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, tbl TEXT, action INTEGER, data TEXT);
CREATE TABLE srv_ctx(user_id INTEGER);  -- the uploading user while a request writes: gets no patch of its own change
CREATE TABLE srv_rows(tbl TEXT, row_id INTEGER, user_id INTEGER, device_id TEXT, local_id INTEGER, UNIQUE(tbl, user_id, device_id, local_id));
CREATE TABLE srv_posted(patch_key TEXT, user_id INTEGER, response TEXT, PRIMARY KEY(patch_key, user_id));
CREATE TABLE srv_exports(id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, path TEXT, fields TEXT, created_at TEXT);
CREATE TABLE srv_crash_reports(id INTEGER PRIMARY KEY AUTOINCREMENT, fields TEXT, created_at TEXT);
CREATE TABLE srv_weather_places(place_id INTEGER PRIMARY KEY, name TEXT, country TEXT, lat REAL, lon REAL);
CREATE TABLE srv_weather_normals(place_id INTEGER, month INTEGER, t_min REAL, t_max REAL, humidity INTEGER, rain_mm REAL, wind REAL, PRIMARY KEY(place_id, month));
"""

# The app's own bookkeeping tables: never served
LOCAL = {'patch', 'patch_in', 'user_patch', 'user_patch_list', 'user_patch_file', 'user_reverse_patch_master',
         'farmer_mapping_ids', 'weather'}
# Farmer data: table -> its farmer id column (the app's CNTS.tablesJson)
FARMER_COL = dict(
    farmer='farmer_id', plot_main='plot_main_farmer_id', plot='plot_farmer_id', plot_geo='plot_geo_farmer_id',
    plot_area='plot_area_farmer_id', perimeter_mapping='perimeter_mapping_farmer_id',
    date_of_germination='date_of_germination_farmer_id', crop_activity_data='crop_activity_data_farmer_id',
    farm_activity_data='farm_activity_data_farmer_id', pesticide_data='pesticide_data_farmer_id',
    irrigation_data='irrigation_data_farmer_id', fertilizer_data='fertilizer_data_farmer_id',
    crop_losses='crop_loss_farmer_id', crop_delays='crop_delay_farmer_id', harvest='harvest_farmer_id',
    pest_disease_alert='pest_disease_alert_farmer_id', pest_disease_alert_reply='pest_disease_alert_reply_farmer_id',
    visit_report='visit_report_farmer_id', trace_form_data='trace_form_data_farmer_id',
    audit_reports='audit_report_farmer_id', training_title_farmers='title_farmer_farmer_id',
    contract_payments='payment_farmer_id', contract_quota_issues='farmer_id', contract_quota_returns='farmer_id', buy_test='buy_farmer_id',
    picture='picture_referance_id', phone_number='phone_number_referance_id')
# The columns besides the farmer's that the app keys a row by (perimeters only when one per plot is allowed)
NATURAL = dict(plot_main=('plot_main_farmer_plot_id',), plot=('plot_farmer_plot_id', 'plot_crop_id', 'plot_season_id', 'plot_batch'),
               date_of_germination=('date_of_germination_plot_id', 'date_of_germination_crop_id', 'date_of_germination_season_id'),
               perimeter_mapping=('perimeter_mapping_plot_id',))
# Synced tables with no farmer column: they belong to the user who uploaded them
OWNED = ('trace_form_farmer_data', 'training_batches', 'training_topics')
# Which rows of each user table get_user_masters lists. {F}: the farmers whose data is sent, {C}: the
# contract farmers whose contract rows are sent; :full is 1 for the whole list (first download, reset)
NORMAL = '(SELECT user_farmer_mapping_farmer_id FROM user_farmer_mapping WHERE user_farmer_mapping_user_id=:u)'
CONTRACT = '(SELECT farmer_id FROM contract_user_farmer_mappings WHERE user_id=:u)'
WAREHOUSES = '(SELECT warehouse_id FROM contract_user_warehouse_mappings WHERE user_id=:u)'
WHERE = {t: c + ' IN {F}' for t, c in FARMER_COL.items()}
WHERE.update(
    picture="(picture_table='farmer' AND picture_referance_id IN {F}) OR (:full AND picture_table IS NOT 'farmer')",
    phone_number="phone_number_table='farmer' AND phone_number_referance_id IN {F}",
    contract_farmer_mappings='farmer_id IN {C}',
    user_farmer_mapping=':full AND user_farmer_mapping_user_id=:u', contract_user_farmer_mappings=':full AND user_id=:u',
    contract_user_warehouse_mappings=':full AND user_id=:u', user_settings=':full AND user_id=:u',
    warehouses=':full AND warehouse_id IN ' + WAREHOUSES, warehouse_stocks=':full AND warehouse_id IN ' + WAREHOUSES,
    **{t: f":full AND id IN (SELECT row_id FROM srv_rows WHERE tbl='{t}' AND user_id=:u)" for t in OWNED})


def mapped_users(f):
    return (f'SELECT user_farmer_mapping_user_id AS u FROM user_farmer_mapping WHERE user_farmer_mapping_farmer_id={f} '
            f'UNION SELECT user_id FROM contract_user_farmer_mappings WHERE farmer_id={f}')


# Who gets a user patch when a row changes (R = NEW or OLD)
RECIPIENTS = {t: (lambda R, c=c: mapped_users(f'{R}.{c}')) for t, c in FARMER_COL.items()}
RECIPIENTS.update(
    picture=lambda R: (f"SELECT u FROM ({mapped_users(R + '.picture_referance_id')}) WHERE {R}.picture_table='farmer' "
                       f"UNION SELECT id FROM srv_users WHERE {R}.picture_table IS NOT 'farmer' AND user_type IS NOT 20"),
    user_farmer_mapping=lambda R: f'SELECT {R}.user_farmer_mapping_user_id AS u',
    contract_user_farmer_mappings=lambda R: f'SELECT {R}.user_id AS u',
    contract_user_warehouse_mappings=lambda R: f'SELECT {R}.user_id AS u',
    user_settings=lambda R: f'SELECT {R}.user_id AS u',
    warehouses=lambda R: f'SELECT user_id AS u FROM contract_user_warehouse_mappings WHERE warehouse_id={R}.warehouse_id',
    warehouse_stocks=lambda R: f'SELECT user_id AS u FROM contract_user_warehouse_mappings WHERE warehouse_id={R}.warehouse_id',
    contract_farmer_mappings=lambda R: f'SELECT user_id AS u FROM contract_user_farmer_mappings WHERE farmer_id={R}.farmer_id')
# Columns holding file names, per table (the app's download lists in DBHelperReverse)
FILE_COLS = dict(crop_activity_data=('crop_activity_data_image', 'crop_activity_data_file'),
                 farm_activity_data=('farm_activity_data_image', 'farm_activity_data_file'),
                 trace_form_data=('trace_form_data_image',), pest_disease_alert=('pest_disease_alert_image',),
                 visit_report=('visit_report_img',))

DDL = [' '.join(s.split()) for s in re.sub(r'--[^\n]*', '', open(os.path.join(HERE, 'schema.sql')).read()).split(';') if s.strip()]
CLIENT_DDL = [s.replace('CREATE TABLE ', 'CREATE TABLE IF NOT EXISTS ', 1) for s in DDL]
TABLES = [re.match(r'CREATE TABLE (\w+)', s).group(1) for s in DDL]
USER = [t for t in TABLES if t in WHERE]
MASTER = [t for t in TABLES if t not in WHERE and t not in LOCAL]
DB = COLS = KEY = SENT = EXPORTS = None


def build(path):
    """Creates the database: schema, server tables, seed, schema upgrades, then the patch triggers."""
    global DB, COLS, KEY, SENT, EXPORTS
    os.makedirs(os.path.dirname(os.path.abspath(path)), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    DB = sqlite3.connect(path, check_same_thread=False)
    DB.row_factory = sqlite3.Row
    EXPORTS = os.path.join(os.path.dirname(path), 'exports')
    DB.executescript(';'.join(DDL) + ';' + SRV_DDL + open(os.path.join(HERE, 'seed.sql')).read())
    for (sql,) in DB.execute('SELECT sql FROM srv_schema_upgrades ORDER BY version, rowid').fetchall():
        DB.execute(sql)
    info = {t: DB.execute(f'PRAGMA table_info({t})').fetchall() for t in TABLES}
    COLS = {t: [c['name'] for c in info[t]] for t in TABLES}
    KEY = {t: 'farmer_id' if t == 'farmer' else next(c['name'] for c in info[t] if c['pk']) for t in TABLES}
    # Rows go down without flag/_type and without the device's own row id (id/_id of user tables)
    SENT = {t: [c for c in COLS[t] if c not in ('flag', '_type') and not (t in WHERE and c == KEY[t] and c in ('id', '_id'))]
            for t in TABLES}
    for sql in triggers():
        DB.execute(sql)
    DB.commit()
    placeholders()


def triggers():
    def row(t, R, extra=''):
        return 'json_object(' + ','.join(f"'{c}',{R}.{c}" for c in SENT[t]) + extra + ')'

    def where(k):
        return f"json_object('where','{k}='||OLD.{k})"
    for t in MASTER:
        for ev in ('INSERT', 'UPDATE'):
            yield f"CREATE TRIGGER srv_{t}_{ev} AFTER {ev} ON {t} BEGIN INSERT INTO srv_patches(tbl,action,data) VALUES('{t}',10,{row(t, 'NEW')}); END"
        yield f"CREATE TRIGGER srv_{t}_DELETE AFTER DELETE ON {t} BEGIN INSERT INTO srv_patches(tbl,action,data) VALUES('{t}',30,{where(KEY[t])}); END"
    for t, rcp in RECIPIENTS.items():
        def fan(ev, R, action, data):
            return (f"CREATE TRIGGER srv_{t}_{ev} AFTER {ev} ON {t} BEGIN INSERT INTO srv_user_patches(user_id,tbl,action,data) "
                    f"SELECT u,'{t}',{action},{data} FROM ({rcp(R)}) WHERE u NOT IN (SELECT user_id FROM srv_ctx); END")
        yield fan('INSERT', 'NEW', 10, row(t, 'NEW'))  # a mapping row without flag makes the device fetch that farmer
        if KEY[t] in SENT[t]:  # rows the device keys by the server id can be replaced and deleted
            yield fan('UPDATE', 'NEW', 10, row(t, 'NEW', ",'flag',NULL" if t == 'contract_user_farmer_mappings' else ''))
            yield fan('DELETE', 'OLD', 30, where(KEY[t]))
        elif t == 'user_farmer_mapping':  # the device marks the mapping and deletes that farmer's data
            yield fan('DELETE', 'OLD', 30, where('user_farmer_mapping_id'))


def pic_path(t):
    r = DB.execute('SELECT picture_path FROM picture_path WHERE table_name=?', (t,)).fetchone()
    return r[0] + '/' if r else ''


def placeholders():
    """Creates a small file for every file name the data holds, where the app would download it."""
    names = [pic_path(t) + n for t, n in DB.execute('SELECT picture_table, picture_name FROM picture WHERE picture_name IS NOT NULL')]
    names += [pic_path('package_of_practice_documents') + n for (n,) in DB.execute('SELECT pop_doc_document_name FROM package_of_practice_documents')]
    names += [pic_path('training') + n for (n,) in DB.execute("SELECT pop_training_name FROM pop_training WHERE pop_training_name NOT LIKE '%://%'")]
    for t, cols in FILE_COLS.items():
        names += [pic_path(t) + v for c in cols for (v,) in DB.execute(f"SELECT {c} FROM {t} WHERE {c} IS NOT NULL AND {c} != ''")]
    r = DB.execute("SELECT setting_value FROM settings WHERE setting_key='farmer_files'").fetchone()
    for c in (r[0].split(',') if r and r[0] else []):
        names += [pic_path('farmer_files') + c.strip() + '/' + v for (v,) in DB.execute(f"SELECT {c} FROM farmer WHERE {c} IS NOT NULL AND {c} != ''")]
    for n in names:
        f = os.path.join(FILES, n)
        if n and not os.path.exists(f):
            os.makedirs(os.path.dirname(f), exist_ok=True)
            ext = n.rsplit('.', 1)[-1].lower()
            with open(f, 'wb') as out:
                out.write(png(8, 8, (90, 150, 60)) if ext in ('png', 'jpg', 'jpeg') else pdf(os.path.basename(n)) if ext == 'pdf'
                          else mp4() if ext in ('mp4', '3gp') else b'placeholder ' + n.encode() + b'\n')


def png(w, h, rgb, edge=None):
    """A plain RGB PNG, optionally with a one-pixel edge of another colour."""
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    e, c = bytes(edge or rgb), bytes(rgb)
    inner, border = b'\0' + e + c * (w - 2) + e, b'\0' + e * w
    raw = b''.join(border if y in (0, h - 1) else inner for y in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def pdf(title):
    """A one-page PDF showing the title."""
    text = 'BT /F1 14 Tf 20 70 Td (%s) Tj ET' % re.sub(r'([()\\])', r'\\\1', title)
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
            '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text), '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offsets = b'%PDF-1.4\n', []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += b'%d 0 obj\n%s\nendobj\n' % (i, o.encode())
    xref = len(out)
    out += b'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1) + b''.join(b'%010d 00000 n \n' % o for o in offsets)
    return out + b'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)


def mp4():
    """An MP4 container (ftyp + moov/mvhd) of zero length, with no tracks."""
    def box(t, d):
        return struct.pack('>I', 8 + len(d)) + t + d
    mvhd = (struct.pack('>5I', 0, 0, 0, 1000, 0) + struct.pack('>IH', 0x10000, 0x100) + bytes(10)
            + struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) + bytes(24) + struct.pack('>I', 1))
    return box(b'ftyp', b'isom' + struct.pack('>I', 512) + b'isomiso2mp41') + box(b'moov', box(b'mvhd', mvhd))


def forecast(q):
    """The daily forecast of the nearest known place, computed from its monthly normals for each date."""
    lat, lon, cnt = float(q['lat'][0]), float(q['lon'][0]), int(q.get('cnt', ['7'])[0])
    p = DB.execute('SELECT * FROM srv_weather_places ORDER BY (lat-?)*(lat-?)+(lon-?)*(lon-?) LIMIT 1', (lat, lat, lon, lon)).fetchone()
    days, today = [], datetime.datetime.now(datetime.timezone.utc).date()
    for i in range(cnt):
        d = today + datetime.timedelta(days=i)
        n = DB.execute('SELECT * FROM srv_weather_normals WHERE place_id=? AND month=?', (p['place_id'], d.month)).fetchone()
        r = (d.toordinal() * 2654435761 + p['place_id'] * 97) % 1000 / 1000  # the same day always gives the same weather
        no_temp = n['t_min'] is None or n['t_max'] is None  # no temperatures on record for the month: its days come without them
        t_min, t_max = (0, 0) if no_temp else (round(n['t_min'] + (r - .5) * 2, 1), round(n['t_max'] + (r - .5) * 3, 1))
        humidity, rain = min(100, n['humidity'] + int((r - .5) * 10)), round(n['rain_mm'] / 30 * (.5 + r), 1) if r < n['rain_mm'] / 400 else 0
        main, desc, icon = (('Rain', 'moderate rain' if rain > 10 else 'light rain', '10d') if rain else
                            ('Clouds', 'broken clouds', '04d') if humidity >= 75 else ('Clear', 'clear sky', '01d'))
        noon = int(datetime.datetime(d.year, d.month, d.day, 12, tzinfo=datetime.timezone.utc).timestamp())
        day = {'dt': noon, 'temp': {'day': round((t_min + 2 * t_max) / 3, 1), 'min': t_min, 'max': t_max}, 'humidity': humidity,
               'speed': round(n['wind'] * (.7 + r * .6), 1), 'weather': [{'main': main, 'description': desc, 'icon': icon}]}
        if no_temp:
            del day['temp']
        days.append(dict(day, rain=rain) if rain else day)
    return {'cod': '200', 'city': {'id': p['place_id'], 'name': p['name'], 'country': p['country'],
                                   'coord': {'lat': p['lat'], 'lon': p['lon']}}, 'cnt': cnt, 'list': days}


def natural(t, vals):
    """The columns the app keys this row by, when the row has them all and the app keeps one row per key."""
    cols = NATURAL[t] + (FARMER_COL[t],) if t in NATURAL else ()
    if t == 'perimeter_mapping':
        s = DB.execute("SELECT setting_value FROM settings WHERE setting_key='add_plot_settings'").fetchone()
        main = DB.execute('SELECT 1 FROM plot_main WHERE plot_main_farmer_plot_id=?', (vals.get(cols[0]),)).fetchone()
        cols = () if str(json.loads(s[0] if s else '{}').get('perimeter_multiple_' + ('main' if main else 'sub') + '_plot')) == '1' else cols
    return cols if all(vals.get(c) not in (None, '') for c in cols) else ()


def upsert(user, t, row):
    """Stores a row the device uploaded, keyed by (table, user, device, the device's row id), else by its key (see the top)."""
    k, row = KEY[t], dict(row)
    local = row.pop(k, None)
    vals = {c: v for c, v in row.items() if c in COLS[t] and c not in ('flag', '_type')}
    r = DB.execute('SELECT row_id FROM srv_rows WHERE tbl=? AND user_id=? AND device_id IS ? AND local_id=?',
                   (t, user['id'], user['device'], local)).fetchone()
    if not r and k not in ('id', '_id'):
        r = DB.execute(f'SELECT {k} FROM {t} WHERE {k}=?', (local,)).fetchone()
    elif not r and (nat := natural(t, vals)):
        r = DB.execute(f"SELECT {k} FROM {t} WHERE {' AND '.join(c + '=?' for c in nat)}", [vals[c] for c in nat]).fetchone()
        if r:
            DB.execute('INSERT INTO srv_rows VALUES (?,?,?,?,?)', (t, r[0], user['id'], user['device'], local))
    if r:
        if vals:
            DB.execute(f"UPDATE {t} SET {','.join(c + '=?' for c in vals)} WHERE {k}=?", (*vals.values(), r[0]))
        return r[0]
    cur = DB.execute(f"INSERT INTO {t} ({','.join(vals)}) VALUES ({','.join('?' * len(vals))})" if vals else f'INSERT INTO {t} DEFAULT VALUES',
                     tuple(vals.values()))
    DB.execute('INSERT INTO srv_rows VALUES (?,?,?,?,?)', (t, cur.lastrowid, user['id'], user['device'], local))
    return cur.lastrowid


def server_farmer(user, fid):
    """The server id of a farmer the device created with a temporary id, else the id itself."""
    r = DB.execute("SELECT row_id FROM srv_rows WHERE tbl='farmer' AND user_id=? AND device_id IS ? AND local_id=?",
                   (user['id'], user['device'], fid)).fetchone()
    return r[0] if r else fid


def add_farmer(user, row, ids):
    """farmer_add: flag 10 = created on the device with a temporary id, else an edit of a known farmer."""
    flag, temp = str(row.get('flag')), int(row['farmer_id'])
    vals = {c: v for c, v in row.items() if c in COLS['farmer'] and c not in ('farmer_id', 'flag')}
    known = DB.execute("SELECT row_id FROM srv_rows WHERE tbl='farmer' AND user_id=? AND device_id IS ? AND local_id=?",
                       (user['id'], user['device'], temp)).fetchone()
    if flag == '10' and not known:
        fid = DB.execute('SELECT COALESCE(MAX(farmer_id), 0) + 1 FROM farmer').fetchone()[0]
        DB.execute(f"INSERT INTO farmer (farmer_id,{','.join(vals)}) VALUES ({','.join('?' * (len(vals) + 1))})", (fid, *vals.values()))
        DB.execute('INSERT INTO srv_rows VALUES (?,?,?,?,?)', ('farmer', fid, user['id'], user['device'], temp))
        mid = DB.execute('SELECT COALESCE(MAX(id), 0) + 1 FROM user_farmer_mapping').fetchone()[0]
        DB.execute('INSERT INTO user_farmer_mapping (id, user_farmer_mapping_id, user_farmer_mapping_user_id, user_farmer_mapping_farmer_id, '
                   'user_farmer_mapping_season_id) VALUES (?,?,?,?,?)', (mid, mid, user['id'], fid, row.get('crop_season_id')))
    else:
        fid = known[0] if known else temp
        if vals:
            DB.execute(f"UPDATE farmer SET {','.join(c + '=?' for c in vals)} WHERE farmer_id=?", (*vals.values(), fid))
    if flag == '10':
        ids[str(temp)] = fid
    elif row.get('mobile_no') or DB.execute("SELECT 1 FROM trace_form_farmer_fields WHERE trace_farmer_field_form_id=0 AND "
                                            "trace_form_farmer_field='mobile_no'").fetchone():  # the edit form sends the full set
        mine = "phone_number_table='farmer' AND phone_number_referance_id=?"
        DB.execute(f"DELETE FROM srv_rows WHERE tbl='phone_number' AND row_id IN (SELECT id FROM phone_number WHERE {mine})", (fid,))
        DB.execute(f'DELETE FROM phone_number WHERE {mine}', (fid,))
    for ph in row.get('mobile_no') or []:
        upsert(user, 'phone_number', dict(ph, phone_number_table='farmer', phone_number_referance_id=fid))


def store(user, t, row, ids):
    if t == 'farmer_add':
        add_farmer(user, row, ids)
    elif t == 'farmer':  # a farmer's picture, sent as {id: its picture row, farmer_id, farmer_picture}
        upsert(user, 'picture', {'id': row.get('id'), 'picture_table': 'farmer', 'picture_name': row.get('farmer_picture'),
                                 'picture_referance_id': server_farmer(user, int(row['farmer_id']))})
    else:
        c = FARMER_COL.get(t)
        if c and row.get(c) not in (None, '') and row.get(t + '_table', 'farmer') == 'farmer':
            row = dict(row, **{c: server_farmer(user, int(row[c]))})
        upsert(user, t, row)


@contextlib.contextmanager
def acting(user):
    DB.execute('INSERT INTO srv_ctx VALUES (?)', (user['id'],))
    try:
        yield
    finally:
        DB.execute('DELETE FROM srv_ctx')


def ids_after(table, after, user=None):
    sql = f'SELECT id FROM {table} WHERE id>?' + (' AND user_id=?' if user else '') + ' ORDER BY id'
    return {'status': True, 'patch_id': [r[0] for r in DB.execute(sql, (int(after or 0),) + ((user['id'],) if user else ()))]}


def patches(table, form, user=None):
    """The requested patches in request order, up to the first unknown id; an unknown first id is "Invalid Patch"."""
    out = []
    for i in json.loads(form['data'])['id']:
        r = DB.execute(f'SELECT * FROM {table} WHERE id=?' + (' AND user_id=?' if user else ''), (int(i),) + ((user['id'],) if user else ())).fetchone()
        if not r:
            break
        out.append({'patch_id': r['id'], 'table': r['tbl'], 'action': r['action'], 'data': json.loads(r['data'])})
    return {'status': True, 'patch_id': out} if out else {'status': False, 'msg': 'Invalid Patch'}


def forceupdate(user, form, files):
    known = DB.execute('SELECT refused FROM srv_app_versions WHERE version=?', (form.get('app_version'),)).fetchone()
    if not known:
        return 422, {'status': False, 'message': 'Unknown app version ' + str(form.get('app_version'))}
    if known[0]:
        return 200, {'status': False, 'msg': 'Please Update your App'}
    have = int(form.get('database_version') or 0)
    versions = sorted({BASE_VERSION} | {r[0] for r in DB.execute('SELECT version FROM srv_schema_upgrades')})
    db = [{'version': v, 'create': {'main': CLIENT_DDL}, 'alter': {'main': CLIENT_DDL}} if v == BASE_VERSION else
          {'version': v, 'alter': {'main': [r[0] for r in DB.execute('SELECT sql FROM srv_schema_upgrades WHERE version=? ORDER BY rowid', (v,))]}}
          for v in versions if v > have]
    return 200, {'status': True, 'db': db or None}


def get_user_masters(user, form, files):
    ids, kind = form.get('farmer_id'), int(form.get('is_contract') or 10)
    mine, other = (NORMAL, CONTRACT) if kind == 10 else (CONTRACT, NORMAL)
    f = f'(SELECT value FROM json_each(:ids) WHERE value IN {mine} AND value NOT IN {other})' if ids else f'({NORMAL[1:-1]} UNION {CONTRACT[1:-1]})'
    c = (f'(SELECT value FROM json_each(:ids) WHERE value IN {CONTRACT})' if kind == 20 else '(SELECT NULL WHERE 0)') if ids else CONTRACT
    params, data = {'u': user['id'], 'full': 0 if ids else 1, 'ids': ids}, []
    for t in USER:
        found = [r[0] for r in DB.execute(f"SELECT {KEY[t]} FROM {t} WHERE {WHERE[t].replace('{F}', f).replace('{C}', c)} ORDER BY {KEY[t]}", params)]
        if found:
            data.append({'table': t, 'id': found})
    top = DB.execute('SELECT COALESCE(MAX(id), 0) FROM srv_user_patches WHERE user_id=?', (user['id'],)).fetchone()[0]
    return 200, {'status': True, 'data': data, 'user_patch_id': top}


def get_all_masters(user, form, files):
    data = [{'table': t, 'id': ids} for t in MASTER if (ids := [r[0] for r in DB.execute(f'SELECT {KEY[t]} FROM {t} ORDER BY {KEY[t]}')])]
    if user['user_type'] == 20:  # guests get no user data, but the shared pictures
        data.append({'table': 'picture', 'id': [r[0] for r in DB.execute("SELECT id FROM picture WHERE picture_table IS NOT 'farmer' ORDER BY id")]})
    return 200, {'status': True, 'data': data, 'patch_id': DB.execute('SELECT COALESCE(MAX(id), 0) FROM srv_patches').fetchone()[0]}


def get_single_data(user, form, files):
    req = json.loads(form['data'])
    t, ids = req.get('table'), [int(i) for i in req.get('id', [])]
    if t not in MASTER and t not in USER:
        return 200, {'status': False, 'msg': 'Invalid Table'}
    rows = {r[KEY[t]]: r for r in DB.execute(f"SELECT * FROM {t} WHERE {KEY[t]} IN ({','.join('?' * len(ids))})", ids)}
    return 200, {'status': True, 'table_name': t, 'data': [{c: rows[i][c] for c in SENT[t]} for i in ids if i in rows]}


def post_patch(user, form, files):
    done = DB.execute('SELECT response FROM srv_posted WHERE patch_key=? AND user_id=?', (form.get('patch_id'), user['id'])).fetchone()
    if done:  # the device sends a patch again when it missed the answer
        return 200, json.loads(done[0])
    tables = [p['table'] for p in json.loads(form['data_update'])['patch']]
    bad = [t for t in tables if t not in USER and t not in ('farmer_add', 'farmer')]
    if bad:
        return 200, {'status': False, 'msg': 'Invalid Table ' + bad[0]}
    ids = {}
    with acting(user):
        for p in json.loads(form['data_update'])['patch']:
            for row in p['data']:
                store(user, p['table'], row, ids)
    for part, name, data in files:  # a patch carrying files holds one table
        t = tables[0] if tables else ''
        d = pic_path('farmer_files') + part if part.startswith('farmer_custom_image_') else pic_path('farmer' if t == 'farmer_add' else t)
        os.makedirs(os.path.join(FILES, d), exist_ok=True)
        with open(os.path.join(FILES, d, os.path.basename(name)), 'wb') as out:
            out.write(data)
    resp = {'status': True, **({'farmer_mapping_ids': ids} if ids else {})}
    DB.execute('INSERT INTO srv_posted VALUES (?,?,?)', (form.get('patch_id'), user['id'], json.dumps(resp)))
    return 200, resp


def contract_update_status(user, form, files):
    with acting(user):
        n = DB.execute('UPDATE warehouses SET warehouse_lock_status=10 WHERE warehouse_id=? AND warehouse_id IN '
                       '(SELECT warehouse_id FROM contract_user_warehouse_mappings WHERE user_id=?)', (int(form['warehouse_id']), user['id'])).rowcount
    return (200, {'status': True}) if n else (404, {'status': False, 'message': 'No such warehouse for this user'})


def export_db(user, form, files):
    for part, name, data in files:
        d = os.path.join(EXPORTS, str(user['id']))
        os.makedirs(d, exist_ok=True)
        path = os.path.join(d, '%d_%s' % (time.time() * 1000, os.path.basename(name)))
        with open(path, 'wb') as out:
            out.write(data)
        DB.execute('INSERT INTO srv_exports (user_id, path, fields, created_at) VALUES (?,?,?,datetime())', (user['id'], path, json.dumps(form)))
    return 200, {'status': True}


ENDPOINTS = dict(
    forceupdate=forceupdate, get_user_masters=get_user_masters, get_all_masters=get_all_masters, get_single_data=get_single_data,
    patch_count=lambda u, f, _: (200, ids_after('srv_patches', f.get('patch_id'))),
    get_patch=lambda u, f, _: (200, patches('srv_patches', f)),
    get_user_patch_count=lambda u, f, _: (200, ids_after('srv_user_patches', f.get('patch_id'), u)),
    get_user_patch=lambda u, f, _: (200, patches('srv_user_patches', f, u)),
    post_patch=post_patch, contract_update_status=contract_update_status, export_db=export_db)


def login(h, form, guest):
    if guest:  # g1/login: one guest user per device
        u = DB.execute('SELECT * FROM srv_users WHERE user_type=20 AND device_id=?', (form.get('device_id'),)).fetchone()
        if not u:
            DB.execute("INSERT INTO srv_users (email, code, name, role, user_type, device_id) VALUES (?, '', 'Guest', 'Guest', 20, ?)",
                       ('guest:' + str(form.get('device_id')), form.get('device_id')))
            return login(h, form, guest)
    else:
        u = DB.execute('SELECT * FROM srv_users WHERE email=? AND password=? AND code=? AND user_type IS NOT 20',
                       (form.get('email'), form.get('password'), h.headers.get('code'))).fetchone()
        if not u:
            return 401, {'status': False, 'message': 'Invalid credentials'}
    token = secrets.token_hex(20)
    DB.execute("INSERT INTO srv_tokens VALUES (?,?,?,datetime())", (token, u['id'], form.get('device_id')))
    return 200, {'status': True, 'data': {'token': token, 'user_id': u['id'], 'name': u['name'], 'user_role': u['role'], 'user_type': u['user_type']}}


def parse_body(body, ctype):
    """Form fields and file parts ((part name, file name, bytes)) of a urlencoded or multipart body."""
    if not ctype.startswith('multipart/'):
        return {k: v[0] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()}, []
    form, files = {}, []
    for part in body.split(b'--' + re.search(r'boundary="?([^";]+)', ctype).group(1).encode())[1:-1]:
        head, _, data = part[2:].partition(b'\r\n\r\n')
        head, data = head.decode('utf-8', 'replace'), data[:-2]
        fn = re.search(r'filename="([^"]*)"', head)
        name = re.search(r'\bname="([^"]*)"', head).group(1)
        if fn:
            files.append((name, fn.group(1), data))
        else:
            form[name] = data.decode('utf-8')
    return form, files


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, code, body, ctype='application/json'):
        body = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        if path == '/data/2.5/forecast/daily':  # the weather host
            with LOCK:
                return self.reply(200, forecast(parse_qs(url.query)))
        m = re.match(r'/vt/.*x=(\d+)&y=(\d+)&z=(\d+)', path)  # the map-tile host
        if m:
            x, y, z = map(int, m.groups())
            return self.reply(200, png(256, 256, (200, 215 + (x + y) % 2 * 20, 190), (150, 160, 140)), 'image/png')
        f = os.path.normpath(os.path.join(FILES, path.lstrip('/')))  # the file hosts
        if f.startswith(FILES + os.sep) and os.path.isfile(f):
            ext = f.rsplit('.', 1)[-1].lower()
            types = dict(png='image/png', jpg='image/jpeg', jpeg='image/jpeg', pdf='application/pdf', mp4='video/mp4')
            with open(f, 'rb') as fh:
                return self.reply(200, fh.read(), types.get(ext, 'application/octet-stream'))
        self.reply(404, {'status': False, 'message': 'Not found'})

    def do_POST(self):
        m = re.fullmatch(r'/api/(v1|g1)/(\w+)', urlsplit(self.path).path)
        form, files = parse_body(self.rfile.read(int(self.headers.get('Content-Length') or 0)), self.headers.get('Content-Type', ''))
        try:
            with LOCK, DB:
                if not m:
                    code, body = 404, {'status': False, 'message': 'Not found'}
                elif m.group(2) == 'login':
                    code, body = login(self, form, m.group(1) == 'g1')
                elif m.group(2) == 'process_crash_data':  # the crash-report host
                    DB.execute('INSERT INTO srv_crash_reports (fields, created_at) VALUES (?, datetime())', (json.dumps(form),))
                    code, body = 200, {'status': True}
                elif m.group(2) not in ENDPOINTS:
                    code, body = 404, {'status': False, 'message': 'Unknown endpoint ' + m.group(2)}
                else:
                    auth = self.headers.get('Authorization', '')
                    user = DB.execute('SELECT srv_users.*, srv_tokens.device_id AS device FROM srv_tokens JOIN srv_users ON srv_users.id=user_id '
                                      'WHERE token=?', (auth[7:].strip() if auth.startswith('Bearer') else '',)).fetchone()
                    code, body = (401, {'status': False, 'message': 'Token Expired'}) if not user else ENDPOINTS[m.group(2)](user, form, files)
        except Exception as e:
            code, body = 500, {'status': False, 'message': '%s: %s' % (type(e).__name__, e)}
        self.reply(code, body)


if __name__ == '__main__':
    port = int(sys.argv[1])
    build(sys.argv[2] if len(sys.argv) > 2 else os.path.join(tempfile.mkdtemp(prefix='traceipm-server-'), 'server.db'))
    print('Serving http://127.0.0.1:%d/ , database %s' % (port, DB.execute('PRAGMA database_list').fetchone()[2]), flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
