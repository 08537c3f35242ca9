package com.android.xhome_aunt.db;

import java.io.Serializable;

import org.xutils.db.a.a;
import org.xutils.db.a.b;

/**
 * Serializable with no serialVersionUID, so Java derives the id from the class shape. Adding,
 * removing or retyping a field changes it, and instances serialized earlier no longer read back.
 */
@b(a = "auntinfo")
public class AuntInfo  implements Serializable {
    /**
     * Each annotation string equals its field's name, so renaming a field means changing both. id
     * is the only field with c = true and the only non-String field; it is 0 until set.
     */
    @a(a = "id", c = true)
    private int id;

    /**
     * Every field from here down is a String, including birthday, height and the yes/no style
     * fields. Nothing in this class parses or checks them; values are kept exactly as set, and
     * null included.
     */
    @a(a = "userId")
    private String userId;//用户id

    @a(a = "realName")
    private String realName;//真实姓名

    @a(a = "identificationNumber")
    private String identificationNumber;

    @a(a = "liveAddress")
    private String liveAddress;

    @a(a = "sex")
    private String sex;

    @a(a = "birthday")
    private String birthday;

    @a(a = "married")
    private String married;

    @a(a = "nativeProvince")
    private String nativeProvince;

    @a(a = "nationality")
    private String nationality;

    @a(a = "height")
    private String height;

    @a(a = "mandarin")
    private String mandarin;

    @a(a = "religion")
    private String religion;

    @a(a = "academic")
    private String academic;

    @a(a = "isOpen")
    private String isOpen;

    @a(a = "certification")
    private String certification;

    @a(a = "onJob")
    private String onJob;

    @a(a = "quitJobDate")
    private String quitJobDate;

    @a(a = "workExperience")
    private String workExperience;

    @a(a = "specialty")
    private String specialty;

    @a(a = "introduction")
    private String introduction;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMarried() {
        return married;
    }

    public void setMarried(String married) {
        this.married = married;
    }

    public String getNativeProvince() {
        return nativeProvince;
    }

    public void setNativeProvince(String nativeProvince) {
        this.nativeProvince = nativeProvince;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMandarin() {
        return mandarin;
    }

    public void setMandarin(String mandarin) {
        this.mandarin = mandarin;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getAcademic() {
        return academic;
    }

    public void setAcademic(String academic) {
        this.academic = academic;
    }

    public String getOnJob() {
        return onJob;
    }

    public void setOnJob(String onJob) {
        this.onJob = onJob;
    }

    public String getQuitJobDate() {
        return quitJobDate;
    }

    public void setQuitJobDate(String quitJobDate) {
        this.quitJobDate = quitJobDate;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public String toString() {
        // Covers every field except userId; null fields print as "null".
        // AuntInfoDao.getAllUserInfo logs a list of these, so identificationNumber and liveAddress
        // reach the log through this text.
        return "AuntInfo{" +
                "id=" + id +
                ", realName='" + realName + '\'' +
                ", identificationNumber='" + identificationNumber + '\'' +
                ", liveAddress='" + liveAddress + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", married='" + married + '\'' +
                ", nativeProvince='" + nativeProvince + '\'' +
                ", nationality='" + nationality + '\'' +
                ", height='" + height + '\'' +
                ", mandarin='" + mandarin + '\'' +
                ", religion='" + religion + '\'' +
                ", academic='" + academic + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", certification='" + certification + '\'' +
                ", onJob='" + onJob + '\'' +
                ", quitJobDate='" + quitJobDate + '\'' +
                ", workExperience='" + workExperience + '\'' +
                ", specialty='" + specialty + '\'' +
                ", introduction='" + introduction + '\'' +
                '}';
    }

    /**
     * certification and isOpen sit after toString but belong to the same field set and are printed
     * above.
     */
    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
