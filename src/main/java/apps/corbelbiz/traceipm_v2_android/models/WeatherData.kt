/*
 * Holds weather values entirely as nullable strings, in one short set of date, max, min, icon and
 * city fields and a longer weather_-prefixed set.
 */
package apps.corbelbiz.traceipm_v2_android.models

class WeatherData {

    //weather forecast
    var date : String? = null
    var max : String? = null
    var min : String? = null
    var icon : String? = null
    var city : String? = null

    /**
     * These weather_-prefixed fields are independent of the forecast fields above; city and
     * weather_city, for example, are never copied into each other here.
     */
    var weather_id: String? = null
    var weather_city: String? = null
    var weather_lon: String? = null
    var weather_lat: String? = null
    var weather_date: String? = null
    var weather_humidity: String? = null
    var weather_rain: String? = null
    var weather_min_temp: String? = null
    var weather_day_temp: String? = null
    var weather_max_temp: String? = null
    var weather_main_desc: String? = null
    var weather_descr: String? = null
    var weather_win_speed: String? = null
    var weather_icon: String? = null
}
