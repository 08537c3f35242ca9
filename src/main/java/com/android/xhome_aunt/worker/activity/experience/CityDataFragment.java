/*
 * Base fragment for profile forms: it creates one OptionsPicker in onCreate and offers two loaders
 * that parse a province asset file into three lists kept at matching indexes. provinceCityList
 * holds models with codes, provinceNames the labels a picker shows, and cityNamesByProvince one
 * list of city names per province, so index i addresses the same province in all three. Subclasses
 * must call super.onCreate before using pickerView and call a loader before reading the lists.
 */
package com.android.xhome_aunt.worker.activity.experience;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.android.xhome_aunt.worker.model.Worker_CityModel;
import com.android.xhome_aunt.worker.model.Worker_SelectProvinceCityModel;
import com.android.xhomelibrary.view.pickerview.OptionsPicker;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供省市数据和选项选择器的基础 Fragment
 */

public class CityDataFragment extends Fragment {

    /**
     * One picker reused by every choice field of a subclass, so each use must reset its options
     * and listener.
     */
    public OptionsPicker pickerView;

    /**
     * The loaders append without clearing, so calling a loader twice, or both loaders, duplicates
     * every province.
     */
    public List<Worker_SelectProvinceCityModel> provinceCityList = new ArrayList<>();
    public ArrayList<String> provinceNames = new ArrayList<>();
    public ArrayList<ArrayList<String>> cityNamesByProvince = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pickerView = new OptionsPicker(getActivity());
    }

    /**
     * 从 assets 读取省市数据
     */
    public void loadProvinceCityData() {
        AssetManager assets = getActivity().getAssets();
        try {
            // The whole asset is read in 4096-char chunks into one string before parsing it as a
            // JSON array.
            InputStream inputStream = assets.open("province_city_data.txt");
            InputStreamReader reader = new InputStreamReader(inputStream);
            StringBuffer stringBuffer = new StringBuffer();
            char[] chars = new char[4096];
            int len = 0;
            while ((len = reader.read(chars)) != -1) {
                stringBuffer.append(chars, 0, len);
            }
            reader.close();

            String provinceCityData = stringBuffer.toString();
            JSONArray provinceCityArray = new JSONArray(provinceCityData);

            // Each element needs provinceName, provinceCode and a cities array whose objects have
            // cityCode and cityName; a missing key throws JSONException, ending the loop with only
            // the provinces parsed so far in the lists.
            for (int i = 0; i < provinceCityArray.length(); i++) {
                JSONObject provinceObject = provinceCityArray.getJSONObject(i);

                Worker_SelectProvinceCityModel provinceModel = new Worker_SelectProvinceCityModel();

                provinceModel.setProvinceName(provinceObject.getString("provinceName"));
                provinceModel.setProvinceCode(provinceObject.getString("provinceCode"));
                provinceNames.add(provinceObject.getString("provinceName"));

                JSONArray cityArray = provinceObject.getJSONArray("cities");
                List<Worker_CityModel> cities = new ArrayList<>();
                ArrayList<String> cityNames = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.getJSONObject(j);

                    Worker_CityModel cityModel = new Worker_CityModel();
                    cityModel.setCityCode(cityObject.getString("cityCode"));
                    cityModel.setCityName(cityObject.getString("cityName"));
                    cityNames.add(cityObject.getString("cityName"));

                    cities.add(cityModel);
                }
                provinceModel.setCities(cities);
                // Added at the same index as the province's name and model, keeping the three
                // lists aligned.
                cityNamesByProvince.add(cityNames);

                provinceCityList.add(provinceModel);
            }

        } catch (IOException e) {
            // Errors are only printed; callers get whatever the lists hold, possibly nothing, so
            // pickers show no entries and code lookups find no match.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 assets 读取省份数据
     */
    public void loadProvinceData() {
        // Same parsing as loadProvinceCityData; only the asset file read differs.
        AssetManager assets = getActivity().getAssets();
        try {
            InputStream inputStream = assets.open("province_data.txt");
            InputStreamReader reader = new InputStreamReader(inputStream);
            StringBuffer stringBuffer = new StringBuffer();
            char[] chars = new char[4096];
            int len = 0;
            while ((len = reader.read(chars)) != -1) {
                stringBuffer.append(chars, 0, len);
            }
            reader.close();

            String provinceCityData = stringBuffer.toString();
            JSONArray provinceCityArray = new JSONArray(provinceCityData);

            for (int i = 0; i < provinceCityArray.length(); i++) {
                JSONObject provinceObject = provinceCityArray.getJSONObject(i);

                Worker_SelectProvinceCityModel provinceModel = new Worker_SelectProvinceCityModel();

                provinceModel.setProvinceName(provinceObject.getString("provinceName"));
                provinceModel.setProvinceCode(provinceObject.getString("provinceCode"));
                provinceNames.add(provinceObject.getString("provinceName"));

                JSONArray cityArray = provinceObject.getJSONArray("cities");
                List<Worker_CityModel> cities = new ArrayList<>();
                ArrayList<String> cityNames = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.getJSONObject(j);

                    Worker_CityModel cityModel = new Worker_CityModel();
                    cityModel.setCityCode(cityObject.getString("cityCode"));
                    cityModel.setCityName(cityObject.getString("cityName"));
                    cityNames.add(cityObject.getString("cityName"));

                    cities.add(cityModel);
                }
                provinceModel.setCities(cities);
                cityNamesByProvince.add(cityNames);

                provinceCityList.add(provinceModel);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
