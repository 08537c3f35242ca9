/*
 * Wraps xUtils DbManager calls for the locally stored UserInfo, treating the first row of its
 * table as the current user. isLogin reads that row and reports true only when its isLogin value
 * is the text "1". logout deletes every UserInfo row, after which getUserInfo returns an empty new
 * UserInfo. Each method catches DbException and prints it rather than throwing.
 */
package com.android.xhome_aunt.db;

import android.text.TextUtils;

import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhomelibrary.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserInfoDao {
    DbManager db;

    public UserInfoDao(){
        db = x.getDb(XhomeApplication.getInstance().getDbConfig());
    }

    public UserInfo getUserInfo(){
        UserInfo userInfo = null;
        try {
            userInfo = db.findFirst(UserInfo.class);
            // An empty table yields a fresh UserInfo instead of null, so callers only see null
            // when the query threw.
            if(userInfo==null){
                userInfo = new UserInfo();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public void getAllUserInfo(){
        try {
            List<UserInfo> allList = db.findAll(UserInfo.class);
            if (allList==null){
                allList = new ArrayList<UserInfo>();
            }
            Logger.logMessage(allList.toString());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrupdateInfo(UserInfo userInfo){
        try {
            db.saveOrUpdate(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改用户信息
     */
    public void updateInfo(UserInfo userInfo,String updateFields){
        try {
            db.update(userInfo,updateFields);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户是否登录
     */
    public boolean isLogin(){
        boolean flag = false;
        // getUserInfo is null only when it hit a DbException; that counts as not logged in.
        UserInfo userInfo = getUserInfo();

        Logger.logMessage("---登录信息>>>>"+userInfo);

        String isLogin = userInfo == null ? null : userInfo.getIsLogin();
        // The isEmpty check treats null and "" as not logged in; any text other than exactly "1",
        // such as "0", also leaves flag false.
        if(!TextUtils.isEmpty(isLogin)){
            if(TextUtils.equals(isLogin,"1")){
                flag = true;
            }
        }

        return flag;
    }

    public void logout(){
        try {
            // Removes every stored UserInfo row, so the next isLogin call finds an empty UserInfo
            // and returns false.
            db.delete(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
