/*
 * Holds shared static strings: a base server URL, names of event and app-config fields, and the
 * status field with the value that marks success.
 */
package com.renbetia.lilainstantloan;

public class Global {
    public static String Base_url = "http://voting.example/Voting/public/index";

    public static String eventAppName = "app_name";
    public static String eventName = "eventName";
    public static String eventDate = "cr_date";
    public static String eventgetAppConfig = "getAppConfig";
    public static String eventsetAppConfig = "setAppConfig";

    public static String status = "status";
    public static String statusvalsuccess = "Success";
}
