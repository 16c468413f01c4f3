package com.example.LFapp.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide state shared by the screens: the download folder, the menu's id-to-name maps and
 * the protocol switches.
 */
public class APPInfoBean {
    // folder for downloaded menus and exercise files; created by the Application at start
    public static String FilePath;
    // when true, every TCP message is prefixed with "7025"
    public static boolean isProtocalFrontKey = false;
    // when true, Alipay orders are signed by the server
    public static boolean isAliPaySignByNet = false;
    // method id -> method name, filled where the menu is parsed
    public static Map<String, String> NameMap = new LinkedHashMap<>();
    // level-2 id -> level-2 name, filled where the menu is parsed
    public static Map<String, String> secondMap = new LinkedHashMap<>();
    // method id -> last mastery result
    public static Map<String, String> MasterMap = new HashMap<>();
    // the method tree's right-hand adapter
    public static Object right_Adapter;
}
