package com.android.xhome_aunt.worker.model;

/**
 * 阿姨详情中的工作经历（时间、地区、内容）
 */
public class Employer_work_experienceModel {

    private String workTime;
    private String workArea;
    private String contents;

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkArea() {
        return workArea;
    }

    public void setWorkArea(String workArea) {
        this.workArea = workArea;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
