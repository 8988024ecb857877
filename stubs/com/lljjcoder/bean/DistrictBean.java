// Stand-in for DistrictBean of the citypicker library (com.lljjcoder), which no registry serves.
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
