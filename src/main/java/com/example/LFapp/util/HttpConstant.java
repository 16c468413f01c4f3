package com.example.LFapp.util;

public class HttpConstant {
    public static final String rootIp = "http://203.0.113.1:8003";
    public static final String baseIp = "http://203.0.113.1:8003";
    public static final String baseIp1000 = "http://203.0.113.1:8030";
    public static final String BROADCASTLIST = baseIp + "/mofang/broadcastlist";
    public static final String LIVECONTENT = baseIp + "/mofang/livecontent";
    public static final String BROADCASTVIDEOS = baseIp + "/mofang/broadcastvideos";
    public static final String BANNERRECORD = baseIp + "/mofang/broadcast_detail";
    public static final String LiveCourses = "http://203.0.113.2:8000/Live/LiveCourses.json";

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
}
