/*
 * Shared constants for building MikroTik hotspot commands: command paths, "key=" parameter
 * prefixes, profile names, uptime limits, defaults for the router login and hotspot server, and
 * keys for reading a response.
 */
package lat.brio.brio3.utils.mikrotik;

public class MikrotikConstants {

    public static final String PREF_MIKROTIK_CONFIGURATION_JSON = "PREF_MIKROTIK_CONFIGURATION_JSON";
    public static final String DEFAULT_INTERNET_NETWORK = "InternetBrio";
    public static final String DEFAULT_CONF_USER_ADMIN = "admin";
    public static final String DEFAULT_CONF_PASS_ADMIN = "YOUR_ADMIN_PASSWORD";
    public static final String DEFAULT_CONF_IP = "192.168.13.1";
    public static final String DEFAULT_CONF_SERVER_HOT_SPOT_1 = "hotspot1";
    public static final String SPACE = " ";
    public static final String PROFILE_INTERNET_GRATIS = "gratis";
    public static final String PROFILE_1_HORA = "1hora";
    public static final String PROFILE_3_HORAS = "3horas";
    public static final String PROFILE_4_HORAS = "4horas";
    public static final String PROFILE_10_HORAS = "10horas";
    public static final String PROFILE_24_HORAS = "24horas";
    public static final int TIME_OUT_CONNECTION = 5000;
    public static final String TAG_CODIGO_BARRAS_VENTA_INTERNET = "VENTAINTERNET";
    public static final String USER_MIKROTIK_INITIALS = "IB";
    public static final String RESPONSE_CREACION_USUARIO_EXITO = "*158E";
    public static final String RESPONSE_USER_MIKROTIK = "userMikrotik";
    public static final String RESPONSE_PASSWORD_MIKROTIK = "passwordMikrotik";
    public static final String RESPONSE_KEY_RETURN = "ret";
    public static final String COMMAND_ADD_PROFILE = "/ip/hotspot/user/profile";
    public static final String COMMAND_ADD_USER = "/ip/hotspot/user/add";

    /**
     * Uptime limits use hh:mm:ss, so a full day is written as 24:00:00.
     */
    public static final String LIMIT_UPTIME_24_HORAS = "24:00:00";
    public static final String LIMIT_UPTIME_10_HORAS = "10:00:00";
    public static final String LIMIT_UPTIME_4_HORAS = "04:00:00";
    public static final String LIMIT_UPTIME_3_HORAS = "03:00:00";
    public static final String LIMIT_UPTIME_1_HORA = "01:00:00";


    /**
     * Prefixes that end in '=' need a value appended, e.g. PARAM_LIMIT_UPTIME +
     * LIMIT_UPTIME_3_HORAS gives limit-uptime=03:00:00. The session-timeout, add-mac-cookie and
     * disabled entries are already complete key=value words.
     */
    public static final String PARAM_LIMIT_UPTIME = "limit-uptime=";
    public static final String PARAM_SESSION_TIMEOUT_24H = "session-timeout=24h";
    public static final String PARAM_SESSION_TIMEOUT_10H = "session-timeout=10h";
    public static final String PARAM_COOCKIE = "add-mac-cookie=no";
    public static final String PARAM_SERVER = "server=";
    public static final String PARAM_PROFILE = "profile=";
    public static final String PARAM_PASSWORD = "password=";
    public static final String PARAM_NAME = "name=";
    public static final String PARAM_DISABLED_NO = "disabled=no";
    /**
     * The alphabet has 10 digits and 26 uppercase letters, 36 symbols in all. With
     * LENGTH_PASSWORD_MIKROTIK of 6, that allows 36^6 = 2,176,782,336 distinct strings.
     */
    public static final String ALLOWED_CHARACTERS = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final int LENGTH_PASSWORD_MIKROTIK = 6;
    /**
     * A RouterOS print of the interface list, which only reads router state.
     */
    public static final String COMMAND_TEST_CONNECTION = "/interface/print";

}
