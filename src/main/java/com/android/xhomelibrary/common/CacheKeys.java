package com.android.xhomelibrary.common;

/**
 * 缓存关键词
 *  
 *
 */
public class CacheKeys {

    //开关状态
    public static final String openResumeSwitchKey = "open_resume_switch";
    //城市
    public static final String currentCityKey = "current_city";
}
