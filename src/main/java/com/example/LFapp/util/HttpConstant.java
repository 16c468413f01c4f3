/*
 * Builds the server URLs as string constants from literal hosts, which the lfapp.host system
 * property can override. host() swaps the host used when each constant is built, and url()
 * rewrites a full URL at run time.
 */
package com.example.LFapp.util;

public class HttpConstant {
    // The server host setting (JVM property "lfapp.host"); unset, each address stays as the code names it.
    public static final String HOST = System.getProperty("lfapp.host");
    /**
     * Static fields initialise in textual order, so HOST must stay above these lines. Below them,
     * host() would still see null and every constant would keep its literal host.
     */
    public static final String rootIp = "http://" + host("203.0.113.1") + ":8003";
    public static final String baseIp = "http://" + host("203.0.113.1") + ":8003";
    public static final String baseIp1000 = "http://" + host("203.0.113.1") + ":8030";
    public static final String BROADCASTLIST = baseIp + "/mofang/broadcastlist";
    public static final String LIVECONTENT = baseIp + "/mofang/livecontent";
    public static final String BROADCASTVIDEOS = baseIp + "/mofang/broadcastvideos";
    public static final String BANNERRECORD = baseIp + "/mofang/broadcast_detail";
    /**
     * This address uses its own literal host and port 8000. A set HOST still replaces that host,
     * while the port stays 8000.
     */
    public static final String LiveCourses = "http://" + host("203.0.113.2") + ":8000/Live/LiveCourses.json";

    public static final String LIVELIST = baseIp + "/mofang/livelist";

    public final static String REGISTERTIME = baseIp + "/mofang/insert/registertime";
    public final static String REPEATLIST = baseIp + "/mofang/reviewlist";
    public final static String OPINION = baseIp + "/mofang/opinion";
    public final static String SET_ORDER = baseIp + "/mofang/order/manage";

    public final static String MODIFY = baseIp + "/mofang/modify";
    public final static String MPHOTO = baseIp + "/mofang/mphoto";
    public final static String QUERY = baseIp + "/mofang/query";

    public final static String GET_IMTOKEN = baseIp + "/mofang/IM/login";


    public final static String MONEYCOURSE = baseIp + "/mofang/broadcast";
    public final static String VERSION_UPDATE = baseIp + "/version/update";

    public static String host(String literal) {
        return HOST == null ? literal : HOST;
    }

    // A URL with any of the code's literal hosts pointed at the host setting.
    public static String url(String url) {
        return HOST == null || url == null ? url
                : url.replaceFirst("^(https?://)(203\\.0\\.113\\.\\d+|course-server\\.example)", "$1" + HOST);
    }
}
