/*
 * Holds the location chosen on the address form and turns picker results into form updates.
 * onActivityResult passes each returned Intent to three parsers. A contact URI is resolved through
 * the ContentResolver to a name and phone number. Region extras set the province, city and
 * district, and a map pick replaces the whole MapAddress. Results reach the screen through the
 * AddressNewUI callbacks. The getters later flatten the stored MapAddress into request strings,
 * and isAddressChanged tells the caller whether any location was picked.
 */
package com.zenratra.huixian.ui.activity.dizhi;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.bean.AddressSel;
import com.zenratra.huixian.bean.MapAddress;
import com.zenratra.huixian.util.Contants;

public class AddressNewHelp {

    public interface AddressNewUI {

        //更新联系人，联系人电话
        void updateContacts(String name, String phone);

        //更新，地图定位后，城市，和区域
        @Deprecated
        void updateAddress(AddressSel sheng, AddressSel shi, AddressSel qu);

        //更新 定位后，街道地址
        void updateStreet(MapAddress quyu);
    }

    /**
     * The context supplies the ContentResolver for contact lookups, and addressNewUI receives
     * every parsed result.
     */
    Context context;
    AddressNewUI addressNewUI;

    public AddressNewHelp(Context context, AddressNewUI addressNewUI) {
        this.context = context;
        this.addressNewUI = addressNewUI;
    }


    //地图定位的地址（不可编辑，提交接口）

    private MapAddress mapAddress;

    /**
     * 省市区名称拼接
     */
    public String getAddressRegion() {
        // With no pick this returns "" rather than null; otherwise it returns the three names
        // joined with no separator.
        String s = "";
        if (mapAddress != null) {
            String region = mapAddress.sheng.getName();
            region += mapAddress.shi.getName();
            s = region += mapAddress.qu.getName();
        }
        return s;
    }

    /**
     * 街道名称
     */
    public String getStreet() {
        return mapAddress != null ? mapAddress.name : null;
    }

    /**
     * 行政区划代码，逗号分隔
     */
    public String getAddressCodes() {
        // The codes are joined with commas: province A, city B and district C give "A,B,C".
        String s = null;
        if (mapAddress != null) {
            String addressCodes = mapAddress.sheng.getRegCode();
            addressCodes += ("," + mapAddress.shi.getRegCode());
            s = addressCodes += ("," + mapAddress.qu.getRegCode());
        }
        return s;
    }

    public String getLongitude() {
        // This is null when there is no pick or the pick has no point, so the caller leaves the
        // coordinate out.
        return mapAddress != null && mapAddress.point != null ? mapAddress.getLongitude() : null;
    }

    public String getLatitude() {
        return mapAddress != null && mapAddress.point != null ? mapAddress.getLatitude() : null;
    }


    /**
     * 未定位直接提交，需告知后台不需要更新地址
     */
    public boolean isAddressChanged(){
        return mapAddress !=null;
    }


    /**
     * All three parsers run on every result, and each acts only when its own payload is present: a
     * data URI, the district extra or the address extra. setQuyu runs last, so in the same Intent
     * a map pick overrides the region extras.
     */
    public void onActivityResult(Intent data) {
        if (data != null) {
            //设置联系人
            setContacts(data);
            //设置省市区
            setAddress(data);
            //设置街道地址
            setQuyu(data);
        }
    }

    public void setQuyu(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null && bundle.containsKey(Contants.address)) {
            String json = bundle.getString(Contants.address);
            // A map pick replaces the whole stored location, including any region set earlier by
            // setAddress.
            mapAddress = GsonUtils.fromJson(json, MapAddress.class);

            if (mapAddress != null && addressNewUI != null) {

                addressNewUI.updateStreet(mapAddress);
                addressNewUI.updateAddress(mapAddress.sheng, mapAddress.shi, mapAddress.qu);
            }
        }
    }

    public void setAddress(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // Each of these extras holds one AddressSel as JSON.
            String shengStr = bundle.getString(Contants.sheng_code);
            String shiStr = bundle.getString(Contants.shi_code);
            String quStr = bundle.getString(Contants.qu_code);

            AddressSel currentQu, currentShi, currentSheng;
            // A district is only chosen after its province and city, so it marks a full pick.
            if (quStr != null) {
                currentQu = GsonUtils.fromJson(quStr, AddressSel.class);
                currentShi = GsonUtils.fromJson(shiStr, AddressSel.class);
                currentSheng = GsonUtils.fromJson(shengStr, AddressSel.class);
                // The last full pick is the region that is sent, so the row and the saved address
                // agree; a pick without the map keeps the street and position as saved.
                if (mapAddress == null) mapAddress = new MapAddress(null, null, null);
                mapAddress.sheng = currentSheng;
                mapAddress.shi = currentShi;
                mapAddress.qu = currentQu;

                if (addressNewUI != null) {
                    addressNewUI.updateAddress(currentSheng, currentShi, currentQu);
                }
            }
        }
    }

    public void setContacts(Intent data) {
        String[] contacts;
        Uri contactData = data.getData();
        //用户可能取消选择
        if (contactData != null) {
            // Starting from an empty array means a lookup that throws falls into the toast branch
            // below.
            contacts = new String[0];
            try {
                contacts = getPhoneContacts(contactData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contacts == null || contacts.length == 0) {
                ToastUtils.showLong("没获取到，手打吧...");
            } else {

                // contacts[0] is the display name and contacts[1] the phone number.
                addressNewUI.updateContacts(contacts[0], contacts[1]);
            }
        }
    }

    //得到手机通讯录联系人信息
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked contact URI is read, for the name and the contact
            // id.
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The id selects this contact's rows in the phone table, and the number is taken from
            // the first of them.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone != null) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

}
