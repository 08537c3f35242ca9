package com.android.xhome_aunt.worker.model;

import java.io.Serializable;

/**
 * 招聘/临时保洁订单
 */
public class Worker_Recruitment_InformationModel implements Serializable {

    private String offerId;
    private String liveAddress;
    private String salaryAmount;
    private String unit;
    private String remarks;
    private String businessMain;
    private String statusToAunt;
    private String company;
    private String contact;
    private String mobile;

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

    public String getSalaryAmount() {
        return salaryAmount;
    }

    public void setSalaryAmount(String salaryAmount) {
        this.salaryAmount = salaryAmount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBusinessMain() {
        return businessMain;
    }

    public void setBusinessMain(String businessMain) {
        this.businessMain = businessMain;
    }

    public String getStatusToAunt() {
        return statusToAunt;
    }

    public void setStatusToAunt(String statusToAunt) {
        this.statusToAunt = statusToAunt;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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
}
