package com.android.xhome_aunt.worker.model;

import java.util.List;

/**
 * 省份及其城市
 */
public class Worker_SelectProvinceCityModel {
    private String provinceName;
    private String provinceCode;
    private List<Worker_CityModel> cities;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public List<Worker_CityModel> getCities() {
        return cities;
    }

    public void setCities(List<Worker_CityModel> cities) {
        this.cities = cities;
    }
}
