/*
 * Lets the user pick an address in three chained levels, sheng, then shi, then qu, each from a
 * wheel picker filled by AddressManager.reglist. Each level's list is loaded with the region code
 * of the level above, so a level can only be opened once the one above it is chosen. Choosing a
 * new sheng or shi clears every level below it. Dismissing the qu picker closes the activity, and
 * finish() hands back each chosen level as a JSON extra.
 */
package com.zenratra.huixian.ui.activity.dizhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseBackActivity;
import com.zenratra.huixian.bean.AddressSel;
import com.zenratra.huixian.net.manager.AddressManager;
import com.zenratra.huixian.util.Contants;
import com.zenratra.uilibrary.TxtView;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class AddressSelActivity extends BaseBackActivity implements View.OnClickListener {

    private TxtView shengView;
    private TxtView shiView;
    private TxtView quView;

    @Override
    public int onLayout() {
        return R.layout.activity_address_sel;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The same three ids get this activity as their click listener, so tapping a level's text
        // view opens that level's picker.
        shengView = findViewById(R.id.ae2_city);
        shiView = findViewById(R.id.ae2_street);
        quView = findViewById(R.id.ae2_3);
        findViewById(R.id.ae2_city).setOnClickListener(this);
        findViewById(R.id.ae2_street).setOnClickListener(this);
        findViewById(R.id.ae2_3).setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Any call to finish, including the one from the qu picker's dismiss listener, returns
        // RESULT_OK. Only levels that are non-null are added, so a caller reading an absent key
        // sees no extra rather than an empty value.
        Intent intent = new Intent();
        if(currentSheng!=null){
            intent.putExtra(Contants.sheng_code, GsonUtils.toJson(currentSheng));
        }
        if(currentShi!=null){
            intent.putExtra(Contants.shi_code, GsonUtils.toJson(currentShi));
        }
        if(currentQu!=null){
            intent.putExtra(Contants.qu_code, GsonUtils.toJson(currentQu));
        }
        setResult(Activity.RESULT_OK,intent);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.ae2_city:
                //省
                requestSheng();
                break;
            case R.id.ae2_street:
                //市
                requestShi();
                break;
            case R.id.ae2_3:
                //区
                requestQu();
                break;
            default:
                break;
        }
    }

    /**
     * quListStr and quList are kept in the same order: the picker shows the names and reports an
     * index, and that index picks the matching AddressSel from quList. Both are replaced on each
     * successful load.
     */
    List<String> quListStr = new ArrayList<>();
    List<AddressSel> quList = new ArrayList<>();
    AddressSel currentQu;
    private void requestQu() {
        // The qu list is fetched with the chosen shi's region code, so there is nothing to show
        // until a shi exists.
        if(currentShi==null){
            ToastUtils.showLong("请先选择市");
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = quListStr.get(options1);
                quView.setTxt(str);
                currentQu = quList.get(options1);
            }
        }).build();
        // Dismissing this picker, whether or not an item was picked, finishes the activity, so
        // choosing qu is the last step.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        });
        // The picker is shown only from the success callback; on failure nothing appears and the
        // current selection stays as it was.
        AddressManager.reglist(this, 3, currentShi.getRegCode(), new NetCallback<List<AddressSel>>() {
            @Override
            public void sucCallback(List<AddressSel> objs) {
                // For example, a reply of three entries gives quListStr their three names in the
                // same order, so picker option 1 maps to quList.get(1).
                quList = objs;
                quListStr.clear();
                for(AddressSel obj:objs){
                    quListStr.add(obj.getName());
                }
                pvOptions.setPicker(quListStr);
                pvOptions.show();
            }

            @Override
            public void failCallback() {

            }
        });
    }


    List<String> shiListStr = new ArrayList<>();
    List<AddressSel> shiList = new ArrayList<>();
    AddressSel currentShi;
    private void requestShi() {
        // The shi list is fetched with the chosen sheng's region code.
        if(currentSheng==null){
            ToastUtils.showLong("请先选择省");
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = shiListStr.get(options1);
                shiView.setTxt(str);
                // currentShi must change together with the cleared qu, because a qu loaded for the
                // old shi no longer matches.
                currentShi = shiList.get(options1);
                // 换了市，区要重选
                currentQu = null;
                quView.setTxt("请选择");
            }
        }).build();
        // Unlike the qu picker, this one has no dismiss listener, so closing it leaves the
        // activity open for the next level.
        AddressManager.reglist(this, 2, currentSheng.getRegCode(), new NetCallback<List<AddressSel>>() {
            @Override
            public void sucCallback(List<AddressSel> objs) {
                shiList = objs;
                shiListStr.clear();
                for(AddressSel obj:objs){
                    shiListStr.add(obj.getName());
                }
                pvOptions.setPicker(shiListStr);
                pvOptions.show();
            }

            @Override
            public void failCallback() {

            }
        });

    }

    List<String> shengListStr = new ArrayList<>();
    List<AddressSel> shengList = new ArrayList<>();
    AddressSel currentSheng;
    private void requestSheng() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = shengListStr.get(options1);
                // currentSheng and the reset of the lower levels change only when the loaded list
                // is non-empty; the picked name is shown either way.
                if(shengList.size()>0){
                    currentSheng = shengList.get(options1);
                    // 换了省，市和区要重选
                    currentShi = null;
                    currentQu = null;
                    shiView.setTxt("请选择");
                    quView.setTxt("请选择");
                }
                shengView.setTxt(str);
            }
        }).build();
        // The top level is requested with 1 and an empty code, so it needs no earlier selection.
        AddressManager.reglist(this, 1, "", new NetCallback<List<AddressSel>>() {
            @Override
            public void sucCallback(List<AddressSel> objs) {
                shengList = objs;
                shengListStr.clear();
                for(AddressSel obj:objs){
                    shengListStr.add(obj.getName());
                }
                pvOptions.setPicker(shengListStr);
                pvOptions.show();
            }

            @Override
            public void failCallback() {

            }
        });

    }
}
