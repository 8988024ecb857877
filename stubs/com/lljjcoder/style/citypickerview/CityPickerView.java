// Stand-in for CityPickerView of the citypicker library (com.lljjcoder), which no registry serves.
// A dialog with province, city and district wheels (NumberPickers) over a small built-in region list,
// starting at the CityConfig defaults; 确定 reports the choice, 取消 or closing reports onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    /** 省|市:区,区|市:区,区 */
    private static final String[] REGIONS = {
            "浙江省|杭州市:西湖区,上城区,拱墅区,滨江区,余杭区,萧山区|宁波市:海曙区,江北区,鄞州区|温州市:鹿城区,龙湾区,瓯海区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区,建邺区|苏州市:姑苏区,吴中区,虎丘区",
            "上海市|上海市:黄浦区,徐汇区,静安区,浦东新区",
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "广东省|广州市:越秀区,天河区,海珠区|深圳市:福田区,南山区,罗湖区",
    };

    /**
     * Only the five regions in REGIONS can be picked in this stub; the library's init loads every
     * province, city and district of China from a data file.
     */
    private static List<ProvinceBean> provinces;

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        if (provinces == null) {
            provinces = new ArrayList<>();
            for (String region : REGIONS) {
                String[] parts = region.split("\\|");
                List<CityBean> cities = new ArrayList<>();
                for (int i = 1; i < parts.length; i++) {
                    String[] city = parts[i].split(":");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (String district : city[1].split(",")) {
                        districts.add(new DistrictBean(district));
                    }
                    cities.add(new CityBean(city[0], districts));
                }
                provinces.add(new ProvinceBean(parts[0], cities));
            }
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker proPicker = addPicker(layout);
        final NumberPicker cityPicker = addPicker(layout);
        final NumberPicker disPicker = addPicker(layout);

        List<String> names = new ArrayList<>();
        for (ProvinceBean p : provinces) names.add(p.getName());
        setValues(proPicker, names, config.getDefaultProvinceName(), config.isProvinceCyclic());
        showCities(proPicker, cityPicker, disPicker, config.getDefaultCityName(), config.getDefaultDistrict());
        proPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(proPicker, cityPicker, disPicker, null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts(proPicker, cityPicker, disPicker, null);
            }
        });

        final boolean[] chosen = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        chosen[0] = true;
                        ProvinceBean province = provinces.get(proPicker.getValue());
                        CityBean city = province.getCityList().get(cityPicker.getValue());
                        listener.onSelected(province, city, city.getDistrictList().get(disPicker.getValue()));
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!chosen[0]) listener.onCancel();
            }
        });
        dialog.show();
    }

    private void showCities(NumberPicker proPicker, NumberPicker cityPicker, NumberPicker disPicker,
                            String defaultCity, String defaultDistrict) {
        List<String> names = new ArrayList<>();
        for (CityBean c : provinces.get(proPicker.getValue()).getCityList()) names.add(c.getName());
        setValues(cityPicker, names, defaultCity, config.isCityCyclic());
        showDistricts(proPicker, cityPicker, disPicker, defaultDistrict);
    }

    private void showDistricts(NumberPicker proPicker, NumberPicker cityPicker, NumberPicker disPicker,
                               String defaultDistrict) {
        List<String> names = new ArrayList<>();
        CityBean city = provinces.get(proPicker.getValue()).getCityList().get(cityPicker.getValue());
        for (DistrictBean d : city.getDistrictList()) names.add(d.getName());
        setValues(disPicker, names, defaultDistrict, config.isDistrictCyclic());
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows names, starting at selected (the first when it is not among them). */
    private static void setValues(NumberPicker picker, List<String> names, String selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(Math.max(names.indexOf(selected), 0));
        picker.setWrapSelectorWheel(cyclic);
    }
}
