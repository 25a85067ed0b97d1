package com.VALTAVO.Master.utility;

/**
 * The account and server type the connect flow checks.
 */
public class AppSettings {
    /** "free" until a line sets it; the connect callbacks compare it before that. */
    public static String accountType = "free";
    public static String serverType;
}
