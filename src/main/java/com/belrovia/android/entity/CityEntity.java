/*
 * Mutable holder for a city's numeric id, short name and full name. The constructor fills them and
 * the setters change them. Nothing is checked, so the setters accept null strings and any id,
 * including zero or a negative number.
 */
package com.belrovia.android.entity;

public class CityEntity {
    private int cityId = 0;
    private String cityName = "";
    private String cityFullName = "";

    public CityEntity(int cityId, String cityName, String cityFullName) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityFullName = cityFullName;
    }

    public String getCityFullName() {
        return cityFullName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityFullName(String cityFullName) {
        this.cityFullName = cityFullName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
