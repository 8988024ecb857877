// Stand-in for OnCityItemClickListener of the citypicker library (com.lljjcoder), which no registry serves.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** 确定：the chosen province, city and district. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /** 取消 or the dialog closed without a choice. */
    void onCancel();
}
