/*
 * Groups three lists for one response: areas as City_List_Item entries, and years and fields both
 * as Year_or_Field_List_Item entries. Each list is null until its setter runs, and each getter
 * returns the stored list itself, so edits made to it show through here.
 */
package com.belvefen.fhsd.phone.model.general;

import java.util.List;

public class General_Model_List {
    private List<City_List_Item> cityAreaList;//地区列表
    private List<Year_or_Field_List_Item> yearList;//年份列表
    private List<Year_or_Field_List_Item> fieldList;//领域列表

    public List<City_List_Item> getCityAreaList() {
        return cityAreaList;
    }

    public void setCityAreaList(List<City_List_Item> cityAreaList) {
        this.cityAreaList = cityAreaList;
    }

    public List<Year_or_Field_List_Item> getYearList() {
        return yearList;
    }

    public void setYearList(List<Year_or_Field_List_Item> yearList) {
        this.yearList = yearList;
    }

    public List<Year_or_Field_List_Item> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<Year_or_Field_List_Item> fieldList) {
        this.fieldList = fieldList;
    }
}
