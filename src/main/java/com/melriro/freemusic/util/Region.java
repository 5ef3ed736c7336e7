package com.melriro.freemusic.util;

/**
 * Supported chart regions, named by country code. Each code is the playlist id of that
 * country's chart. NORMAL carries any other playlist id, given through setCode; as one constant is
 * shared by all of them, the fragment showing a playlist keeps its own id too.
 */
public enum Region {
    US("PLchartUS"),
    GB("PLchartGB"),
    CA("PLchartCA"),
    AU("PLchartAU"),
    IN("PLchartIN"),
    DE("PLchartDE"),
    FR("PLchartFR"),
    BR("PLchartBR"),
    MX("PLchartMX"),
    JP("PLchartJP"),
    KR("PLchartKR"),
    RU("PLchartRU"),
    ES("PLchartES"),
    IT("PLchartIT"),
    NORMAL(null);

    private String code;

    Region(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
