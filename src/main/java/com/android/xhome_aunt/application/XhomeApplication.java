package com.android.xhome_aunt.application;

import android.app.Application;

import com.android.xhomelibrary.common.PrefsHelper;
import com.umeng.message.PushAgent;

import org.xutils.DbManager;
import org.xutils.x;

public class XhomeApplication extends Application {
    private static XhomeApplication instance;

    public PushAgent pushAgent;
    private DbManager.DaoConfig dbConfig;

    public static XhomeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        PrefsHelper.getInstance().init(this);
        dbConfig = new DbManager.DaoConfig().setDbName("xhome_aunt.db").setDbVersion(1);
        pushAgent = PushAgent.getInstance(this);
    }

    public DbManager.DaoConfig getDbConfig() {
        return dbConfig;
    }
}
