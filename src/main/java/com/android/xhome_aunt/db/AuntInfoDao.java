/*
 * Wraps xUtils DbManager calls for AuntInfo rows: a single lookup by userId, logging every row,
 * insert-or-update, a partial update and deleting every row. Each method catches DbException,
 * prints its stack trace and carries on, so callers get null or no effect instead of an exception.
 */
package com.android.xhome_aunt.db;

import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhomelibrary.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AuntInfoDao {
    DbManager db;

    /**
     * Each DAO instance opens the database from the application's shared DbConfig, so
     * XhomeApplication must be initialised before construction.
     */
    public AuntInfoDao(){
        db = x.getDb(XhomeApplication.getInstance().getDbConfig());
    }

    // 查询
    public AuntInfo getAuntInfo(String uid){
        // Stays null both when no row matches and when the query fails, so callers cannot tell the
        // two apart.
        AuntInfo auntInfo = null;
        try {
            auntInfo = db.selector(AuntInfo.class).where("userId","=",uid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return auntInfo;
    }

    public void getAllAuntInfo(){
        try {
            List<AuntInfo> allList = db.findAll(AuntInfo.class);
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
            db.saveOrUpdate(auntInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改月嫂信息
     */
    public void updateInfo(AuntInfo auntInfo,String updateFields){
        // updateFields is passed straight to DbManager.update and names the columns to write;
        // columns it does not name keep their stored values.
        try {
            db.update(auntInfo,updateFields);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void clear(){
        try {
            // Deletes every AuntInfo row, not just the row for one user.
            db.delete(AuntInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
