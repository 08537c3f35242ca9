/*
 * Holds one interview notice as plain mutable strings: the company, offer id, living address,
 * contact name, contact phone and main business. Each field stays null until its setter is called,
 * and each getter returns the stored value unchanged, so callers must handle null for anything
 * never filled in.
 */
package com.android.xhome_aunt.worker.model;

/**
 * 面试通知数据
 */
public class Worker_Interview_NoticModele {

    private String company;
    private String offerId;
    /**
     * No format is checked here; whatever text is passed in is stored and returned as is.
     */
    private String liveAddress;
    private String contact;//联系人
    private String mobile;//联系电话
    private String businessMain;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBusinessMain() {
        return businessMain;
    }

    public void setBusinessMain(String businessMain) {
        this.businessMain = businessMain;
    }
}
