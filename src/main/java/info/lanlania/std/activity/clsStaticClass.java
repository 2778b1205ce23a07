/*
 * Process-wide static values that screens share: the customer identity loaded at startup, app
 * labels, location and contact fields, and the service base URL.
 */
package info.lanlania.std.activity;

public class clsStaticClass {
    public static String strCustomerId = "";
    public static String strCustomerName = "";
    public static String strFatherName = "";
    public static String strLoginID = "0";

    public static String strAppName = "My Europa";
    public static String strAppShortName = "My Europa";

    public static String strLat = "";
    public static String strLong = "";
    public static String strAltitude = "";

    public static String strLatN = "";
    public static String strLongN = "";
    public static String strAltitudeN = "";

    public static String strServerDate = "";
    public static String strVersion = "1.2.1";
    public static String strEmailID = "";
    public static String strMobileNo = "";


    /**
     * Base address of the web service, and each request appends "AndroidAPI.ashx?option=..." to
     * it.
     */
    public static String url = "https://203.0.113.10/AndroidService/";



}
