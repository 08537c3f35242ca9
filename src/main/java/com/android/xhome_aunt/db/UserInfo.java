package com.android.xhome_aunt.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户信息，表中只保存一行（UserInfoDao）。
 * id_ 由服务端给出（等于 auntId），不自增。
 */
@Table(name = "userinfo")
public class UserInfo {
    @Column(name = "id_", isId = true, autoGen = false)
    private int id_;

    @Column(name = "userId")
    private int userId;//用户id

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "roleCode")
    private String roleCode;//角色编码，0 为阿姨

    @Column(name = "realName")
    private String realName;

    @Column(name = "sex")
    private String sex;

    @Column(name = "birthday")
    private String birthday;

    @Column(name = "cardnNo")
    private String cardnNo;

    @Column(name = "address")
    private String address;

    @Column(name = "auntId")
    private String auntId;

    @Column(name = "imageUrl")
    private String imageUrl;

    @Column(name = "isLogin")
    private String isLogin;//"1" 为已登录

    public int getId_() {
        return id_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCardnNo(String cardnNo) {
        this.cardnNo = cardnNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuntId() {
        return auntId;
    }

    public void setAuntId(String auntId) {
        this.auntId = auntId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
