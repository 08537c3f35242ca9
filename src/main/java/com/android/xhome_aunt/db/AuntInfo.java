/*
 * Holds one aunt profile record as a row of the xUtils table auntinfo, with a bean getter and
 * setter per column. AuntInfoDao looks records up by userId, writes them with saveOrUpdate or a
 * field-wise update, logs them through toString, and deletes the whole table on clear. Every
 * column except the int key is a String, so dates, flags and numbers are stored as text exactly as
 * given, and no method checks or converts a value.
 */
package com.android.xhome_aunt.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name here is the one xUtils creates and queries, so renaming it points AuntInfoDao at
 * a new, empty table. The class is Serializable but declares no serialVersionUID, so Java computes
 * a version from the class shape. Adding or removing fields changes that version, and a copy
 * serialized from the older shape will not deserialize.
 */
@Table(name = "auntinfo")
public class AuntInfo  implements Serializable {
    /**
     * Each annotation string equals its field's name, so renaming a field means changing both. id
     * is the only field with isId = true and the only non-String field; it is 0 until set.
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * userId is the key AuntInfoDao.getAuntInfo matches with an equality where clause. It is not
     * declared unique, so if several rows share one value that lookup returns only the first row
     * found.
     */
    @Column(name = "userId")
    private String userId;//用户id

    @Column(name = "realName")
    private String realName;//真实姓名

    @Column(name = "identificationNumber")
    private String identificationNumber;

    @Column(name = "liveAddress")
    private String liveAddress;

    @Column(name = "sex")
    private String sex;

    /**
     * Stored as text exactly as set; nothing in this class parses or checks the date, so its
     * format is whatever callers write.
     */
    @Column(name = "birthday")
    private String birthday;

    @Column(name = "married")
    private String married;

    @Column(name = "nativeProvince")
    private String nativeProvince;

    @Column(name = "nationality")
    private String nationality;

    @Column(name = "height")
    private String height;

    @Column(name = "mandarin")
    private String mandarin;

    @Column(name = "religion")
    private String religion;

    @Column(name = "academic")
    private String academic;

    /**
     * Flag-like values such as isOpen, onJob and married are Strings too, so code reading them has
     * to compare text; the class never maps them to booleans.
     */
    @Column(name = "isOpen")
    private String isOpen;

    @Column(name = "certification")
    private String certification;

    @Column(name = "onJob")
    private String onJob;

    @Column(name = "quitJobDate")
    private String quitJobDate;

    @Column(name = "workExperience")
    private String workExperience;

    @Column(name = "specialty")
    private String specialty;

    @Column(name = "introduction")
    private String introduction;


    public int getId() {
        return id;
    }

    /**
     * id is the column xUtils identifies rows by, so changing it on a loaded record makes later
     * saveOrUpdate or update calls in AuntInfoDao target the row with the new key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setting a different userId and saving moves the record to that user for getAuntInfo lookups;
     * the old value is not kept anywhere.
     */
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
        // AuntInfoDao.getAllAuntInfo logs a list of these, so identificationNumber and liveAddress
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
