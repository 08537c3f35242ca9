package com.android.xhome_aunt.db;

import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhomelibrary.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.b_2;
import org.xutils.ex.DbException;
import org.xutils.f;

public class AuntInfoDao {
    b_2 db;

    public AuntInfoDao(){
        // Every DAO instance takes its handle from the application's DbConfig, so
        // XhomeApplication.getInstance() must be non-null before any DAO is built.
        db = f.a(XhomeApplication.getInstance().getDbConfig());
    }

    // 查询
    public AuntInfo getAuntInfo(String uid){
        AuntInfo auntInfo = null;
        try {
            // The query is given "userId", "=" and uid. auntInfo stays null when a DbException is
            // thrown, so callers must handle null.
            auntInfo = db.d(AuntInfo.class).a("userId","=",uid).f();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return auntInfo;
    }

    public void getAllUserInfo(){
        try {
            List<AuntInfo> allList = db.c(AuntInfo.class);
            // A null result is swapped for an empty list so the log prints "[]" instead of
            // throwing.
            if (allList==null){
                allList = new ArrayList<AuntInfo>();
            }
            Logger.logMessage(allList.toString());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrupdateInfo(AuntInfo auntInfo){
        try {
            // DbException is printed and swallowed here and in updateInfo and clear, so callers
            // get no signal of failure.
            db.b(auntInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改月嫂信息
     */
    public void updateInfo(AuntInfo auntInfo,String updateFields){
        try {
            db.a(auntInfo,updateFields);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void clear(){
        try {
            db.a(AuntInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
