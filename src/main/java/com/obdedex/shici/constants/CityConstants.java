package com.obdedex.shici.constants;

/**
 * 城市模块常量
 */
public class CityConstants {

    /**
     * 地区类型：城市 / 省份
     * toString() 的结果会保存到 SharedPreferences 并作为 Intent 参数传递，
     * 例如 "Province/54/北京市"，读取时由 StringUtils.toRegionType 还原。
     */
    public enum RegionType {
        CITY("City"),
        PROVINCE("Province");

        private final String value;

        RegionType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
