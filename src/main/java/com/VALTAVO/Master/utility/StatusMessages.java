package com.VALTAVO.Master.utility;

/**
 * The status texts of the main screen.
 */
public class StatusMessages {
    public static String connected = "Connected";
    public static String disconnected = "Disconnected";
}
