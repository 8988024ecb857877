/*
 * Form for creating or editing one delivery address. A UserAddress JSON extra in the intent
 * selects edit mode and prefills the fields; without it the form creates a new address. Receiver,
 * phone, door number, sex, type and default flag are read straight from the views. Contact, region
 * and map picks come back through onActivityResult to AddressNewHelp, which keeps the chosen
 * location and writes names back through MyAddressNewUI. Saving runs check, builds the map in
 * getParams_2 and calls insert or update on AddressManager; on success it posts a sticky
 * UserAddress and closes.
 */
package com.zenratra.huixian.ui.activity.dizhi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.AddressSel;
import com.zenratra.huixian.bean.MapAddress;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.manager.AddressManager;
import com.zenratra.huixian.util.CheckUtil;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.WidgetUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.address.AddressDefalut;
import com.zenratra.uilibrary.address.AddressEdit;
import com.zenratra.uilibrary.address.AddressEdit2;
import com.zenratra.uilibrary.address.MultiSelView;
import com.zenratra.uilibrary.address.SingleSelView;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressNewActivity extends BaseDarkActivity implements View.OnClickListener {

    /**
     * Region row showing the province, city and district names; tapping it opens
     * AddressSelActivity.
     */
    private AddressEdit2 cityEdit;
    /**
     * Street row, filled from a map pick; check requires its text as the area.
     */
    private AddressEdit2 streetView;
    private SingleSelView singleSelView;
    private MultiSelView multiSelView;
    private AddressDefalut addressDefalut;

    private AddressNewHelp uiHelp;

    @Override
    public int onLayout() {
        return R.layout.activity_address_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        findViewById(R.id.sb_click).setOnClickListener(this);

        // The order of editIds fixes the indices used everywhere: 0 is the receiver, 1 is the phone
        // number and 2 is the door number.
        for (int id : editIds) {
            addressEdits.add((AddressEdit) findViewById(id));
        }

        // The phone row's icon opens the system contact picker, and the chosen contact comes back
        // through onActivityResult.
        addressEdits.get(1).setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toContactsList();
            }
        });

        addressEdits.get(1).setPhoneType();
        WidgetUtil.setNickType(addressEdits.get(0).getEditText());
        WidgetUtil.setDoorType(addressEdits.get(2).getEditText(), 50);

        cityEdit = (AddressEdit2) findViewById(R.id.ae2_city);
        streetView = (AddressEdit2) findViewById(R.id.ae2_street);
        // The street field opens map search, the city field the region picker.
        cityEdit.setOnClickListener(AddressNewActivity.this);
        streetView.setOnClickListener(AddressNewActivity.this);


        singleSelView = (SingleSelView) findViewById(R.id.ssv);
        multiSelView = (MultiSelView) findViewById(R.id.msv);

        addressDefalut = (AddressDefalut) findViewById(R.id.adf);

        // uiHelp holds the picked location and pushes picker results into the views through
        // MyAddressNewUI.
        uiHelp = new AddressNewHelp(this, new MyAddressNewUI());

        if (isNew()) {
            setTitle("新建收货地址");
        } else {
            setTitle("修改收货地址");
            // Only the form fields are filled from the extra. The map location in uiHelp stays
            // unset until a new pick.
            editData();
        }
    }

    public boolean isNew() {
        // Edit mode depends only on a non-empty UserAddress JSON extra; getUserAddress parses that
        // same extra.
        String str = getIntent().getStringExtra(ActivityUtil.UserAddress);
        return TextUtils.isEmpty(str);
    }

    private UserAddress getUserAddress() {
        String str = getIntent().getStringExtra(ActivityUtil.UserAddress);
        return GsonUtils.fromJson(str, UserAddress.class);
    }

    /**
     * 编辑
     */
    private void editData() {
        LogUtils.e("-----form---editData");
        UserAddress userAddress = getUserAddress();

        addressEdits.get(0).setTxt(userAddress.name);
        singleSelView.setValue(userAddress.sex);
        addressEdits.get(1).setTxt(userAddress.phone);

        streetView.setTxt(userAddress.street);
        cityEdit.setTxt(userAddress.address);

        addressEdits.get(2).setTxt(userAddress.doorNumber);
        // The selector position is the type minus one, so type 1 selects position 0.
        int position = userAddress.type - 1;
        multiSelView.setSelPostion(position);

        addressDefalut.check(userAddress.isdefalut);
    }

    //跳转通讯录
    private void toContactsList() {
        ToastUtils.showLong("跳转通讯录");
        Uri uri = Uri.parse("content://contacts/people");
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // All three pickers use request code 0. onActivityResult does not look at the code; uiHelp
        // tells the results apart by what the Intent carries.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // uiHelp does nothing when data is null. Otherwise each of its three parsers looks for its
        // own payload.
        uiHelp.onActivityResult(data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ae2_city:
                //跳转到省市区选择
                startActivityForResult(new Intent(this, AddressSelActivity.class), 0);

                break;
            case R.id.ae2_street:
                //跳转到地图搜索
                Intent intent = new Intent(this, MapSearchActivity.class);
                startActivityForResult(intent, 0);

                break;
            case R.id.sb_click:
                //点击保存
                reqeustSave();

                break;
            default:
                break;
        }
    }

    /**
     * 1.获取请求参数，2.发起请求
     */
    private void reqeustSave() {
        // Nothing is sent unless every rule in check passes. check shows the toast for the first
        // rule that fails.
        if (!check()) return;

        NetCallback<String> callback = new NetCallback<String>() {
            @Override
            public void sucCallback(String obj) {
                // The sticky event carries an empty UserAddress. Only its arrival matters: it
                // makes AddressActivity reload its list when it next registers.
                EventBus.getDefault().postSticky(new UserAddress());
                finish();
            }

            @Override
            public void failCallback() {

            }
        };

        Map<String, String> params = getParams_2();

        if (isNew()) {
            //新建请求
            AddressManager.insertAddress(this, params, callback);
        } else {
            //更新请求
            AddressManager.updateAddress(this, params, callback);
        }
    }

    private boolean check() {
        // The rules run in a fixed order: receiver present and at most WidgetUtil.Nick_Max long,
        // sex chosen, phone present and valid, street row filled, door number present. Only the
        // last branch sets true.
        boolean checked = false;
        String str = addressEdits.get(0).getTxt();
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showLong("收货人必须得填");
            checked = false;
        } else if (str.length() > WidgetUtil.Nick_Max) {
            ToastUtils.showLong("收货人最多只能输入"+WidgetUtil.Nick_Max+"个字符，仅限中文，数字，字母");
            checked = false;
        } else {
            str = singleSelView.getValue();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showLong("性别必须得选");
                checked = false;
            } else {
                str = addressEdits.get(1).getTxt();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showLong("手机号必须得填");
                    checked = false;
                } else {
                    // Spaces are removed for the format check, as getPhone removes them.
                    str = str.replace(" ", "");
                    boolean isPhone = CheckUtil.checkPhone(str);
                    if (!isPhone) {
                        ToastUtils.showLong("手机号格式不正确");
                        checked = false;
                    } else {
                        str = streetView.getTxt();
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.showLong("区域必须得选");
                            checked = false;
                        } else {
                            str = addressEdits.get(2).getTxt();
                            if (TextUtils.isEmpty(str)) {
                                ToastUtils.showLong("地址详细信息必须得填");
                                checked = false;
                            } else {
                                checked = true;
                            }
                        }
                    }
                }
            }
        }

        return checked;
    }

    public Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<>();

        params.put("name", getName());
        params.put("sex", getSex());
        params.put("phone", getPhone());

        params.put("doorNumber", getDoorNumber());
        params.put("type", getAddressType());
        params.put("isDefault", getAddressDefault());

        //uiHelp保存的值，只有有变化，才来参数
        if (uiHelp.isAddressChanged()) {
            // For parts a pick lacks, the getters return null, and the removeAll below then
            // deletes those whole entries from the map. getAddressRegion returns an empty string
            // at worst, never null.
            params.put("addressRegion", uiHelp.getAddressRegion());
            params.put("street", uiHelp.getStreet());
            params.put("addressCode", uiHelp.getAddressCodes());
            params.put("longitude", uiHelp.getLongitude());
            params.put("latitude", uiHelp.getLatitude());
            // Only what was picked is sent.
            params.values().removeAll(Collections.singleton(null));
        }

        // 更新需要的参数
        if (!isNew()) {
            // The id comes from the intent extra and identifies the stored address being updated.
            params.put("addressId", getUserAddress().getId());
        }
        params.put("memberId", UserHelper.getId());

        return params;
    }

    public String getSex() {
        String sex = singleSelView.getValue();
        // This relies on check having run, so the value is non-empty. Any value other than
        // SingleSelView.lady maps to Contants.Male.
        return String.valueOf((sex.equals(SingleSelView.lady)) ? Contants.female : Contants.Male);
    }

    public String getPhone() {
        // Spaces are stripped, e.g. "138 1234 5678" becomes "13812345678", the same form that
        // check validated.
        return addressEdits.get(1).getTxt().replace(" ", "");
    }

    public String getName() {
        return addressEdits.get(0).getTxt();
    }

    public String getDoorNumber() {
        return addressEdits.get(2).getTxt();
    }

    public String getAddressType() {
        int type = multiSelView.getAddressType();
        return String.valueOf(type);
    }

    public String getAddressDefault() {
        boolean isdefalut = addressDefalut.isChecked();
        // The server flag is "1" when the default box is checked, else "0".
        return isdefalut ? "1" : "0";
    }

    //收货人，手机号，门牌号
    List<AddressEdit> addressEdits = new ArrayList<>();

    /**
     * initData looks up these ids in this order to fill addressEdits.
     */
    int[] editIds = new int[]{R.id.ae_1, R.id.ae_2, R.id.ae_3};

    /**
     * Receives uiHelp's results: a contact fills the receiver and phone rows, a map pick sets the
     * street row and a region pick sets the city row.
     */
    private class MyAddressNewUI implements AddressNewHelp.AddressNewUI {

        @Override
        public void updateContacts(String name, String phone) {
            addressEdits.get(0).setTxt(name);
            addressEdits.get(1).setTxt(phone);
        }

        @Override
        public void updateStreet(MapAddress quyu) {
            streetView.setTxt(quyu.name);
        }

        @Override
        public void updateAddress(AddressSel sheng, AddressSel shi, AddressSel qu) {
            // The three names are joined with no separator.
            String str = sheng.getName() + shi.getName() + qu.getName();
            cityEdit.setTxt(str);
        }
    }
}
