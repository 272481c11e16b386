// Stand-in for Facebook Audience Network's internal version constants (internal.dto.e): the
// AB/AV/BV fields of the user agent.
package com.facebook.ads.internal.dto;

public class e {
    public static String d = "4.1";
    public static String f_3 = "1.0";
    public static String g_3 = "1";
}
