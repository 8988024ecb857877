// Stand-in for CityConfig of the citypicker library (com.lljjcoder), which no registry serves.
// Whether each wheel wraps around, and the province, city and district the picker starts at.
package com.lljjcoder.citywheel;

public class CityConfig {

    /**
     * This stub has only PRO_CITY_DIS, and its CityPickerView shows all three wheels whatever type
     * is set; the library's WheelType also has PRO and PRO_CITY for fewer wheels.
     */
    public enum WheelType {
        /** 省、市、区三级 */
        PRO_CITY_DIS
    }

    boolean provinceCyclic, cityCyclic, districtCyclic;
    WheelType wheelType = WheelType.PRO_CITY_DIS;
    private String defaultProvinceName, defaultCityName, defaultDistrict;

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder provinceCyclic(boolean cyclic) {
            config.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            config.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            config.wheelType = wheelType;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
