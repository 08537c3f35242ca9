/*
 * Robolectric test of the two local DAOs, each through one scenario. The user record is saved,
 * read back, updated by id and by chosen columns, then logged out. The aunt record is saved,
 * updated in one column, looked up by user id and cleared. tearDown drops the database so each run
 * starts empty.
 */
package com.android.xhome_aunt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.xhome_aunt.TestSupport;
import com.android.xhome_aunt.application.XhomeApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDb();
    }

    @Test
    public void userAndAuntRecordsSaveReadUpdateColumnsAndClear() throws Exception {
        UserInfoDao users = new UserInfoDao();
        // A fresh database has no login, yet getUserInfo still returns an object to fill.
        assertFalse(users.isLogin());
        UserInfo user = users.getUserInfo();
        user.setId_(205);
        user.setUserId(204);
        user.setAuntId("205");
        user.setIsLogin("1");
        users.saveOrupdateInfo(user);
        user = users.getUserInfo();
        assertTrue(users.isLogin());
        assertEquals(205, user.getId_());
        assertEquals(204, user.getUserId());
        // 再次保存同一 id 只改这一行
        user.setAuntId("206");
        users.saveOrupdateInfo(user);
        // A single row in the table shows that the second save updated the record instead of
        // inserting a new one.
        assertEquals(1, x.getDb(XhomeApplication.getInstance().getDbConfig()).findAll(UserInfo.class).size());
        // updateInfo 只写给出的列
        user.setAuntId("207");
        user.setIsLogin("0");
        // Only isLogin is written, so storage keeps auntId 206 while the object holds 207.
        users.updateInfo(user, "isLogin");
        assertFalse(users.isLogin());
        assertEquals("206", users.getUserInfo().getAuntId());
        users.logout();
        // After logout, the stored record reads back with no auntId and id 0.
        assertNull(users.getUserInfo().getAuntId());
        assertEquals(0, users.getUserInfo().getId_());

        AuntInfoDao aunts = new AuntInfoDao();
        AuntInfo aunt = new AuntInfo();
        aunt.setUserId("204");
        aunt.setRealName("张三");
        aunt.setSex("0");
        aunts.saveOrupdateInfo(aunt);
        assertEquals("张三", aunts.getAuntInfo("204").getRealName());
        aunt.setRealName("李四");
        aunt.setSex("1");
        aunts.updateInfo(aunt, "realName");
        AuntInfo read = aunts.getAuntInfo("204");
        assertEquals("李四", read.getRealName());
        // sex stays 0 because only realName was named in updateInfo.
        assertEquals("0", read.getSex());
        // An unknown user id gives null rather than an empty record.
        assertNull(aunts.getAuntInfo("999"));
        aunts.clear();
        assertNull(aunts.getAuntInfo("204"));
    }
}
