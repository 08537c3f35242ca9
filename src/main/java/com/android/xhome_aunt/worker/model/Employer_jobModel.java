package com.android.xhome_aunt.worker.model;

/**
 * 阿姨详情中的工种（编码、工资、单位）
 */
public class Employer_jobModel {

    private int code;
    private String salary;
    private String unit;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
