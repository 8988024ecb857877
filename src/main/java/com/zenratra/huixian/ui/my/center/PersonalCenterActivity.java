/*
 * Shows and edits the user's profile as a list of rows in a RecyclerView: avatar, nickname, sex,
 * birthday, address, phone and WeChat. Each row gets a click listener. Listeners that also
 * implement UserAdapter.MyViewClick receive their row's value TextView through onView and later
 * write the new value into it. Sex, birthday, nickname and avatar edits all go into the shared
 * params map, and the whole map is sent with PersonManager.updatePerson. Nickname edits come back
 * through onActivityResult, avatar edits through the photo popup, and both are also saved in
 * UserHelper.
 */
package com.zenratra.huixian.ui.my.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenratra.huixian.R;
import com.zenratra.huixian.base.BaseDarkActivity;
import com.zenratra.huixian.bean.UserCenter;
import com.zenratra.huixian.bean.UserItem;
import com.zenratra.huixian.net.bean.PersonCenter;
import com.zenratra.huixian.net.imgupload.ImageBatch;
import com.zenratra.huixian.net.manager.PersonManager;
import com.zenratra.huixian.ui.my.UserAdapter;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.PopWindowSelectPhoto;
import com.zenratra.utillibrary.PermissionUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterActivity extends BaseDarkActivity {

    /**
     * Shared by every edit and never cleared, so each update sends all fields changed so far.
     * After choosing sex and then a birthday, the second request carries both "sex" and
     * "birthday".
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    public int onLayout() {
        return R.layout.fragment_my_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Test mode shows a fixed profile and skips the network.
        if (Contants.isTest) {
            UserCenter userCenter = new UserCenter("tester", "男", "2018-09-23", "选择地址", "10000000000");
            initData(userCenter);
        } else {
            PersonManager.personCenter(this, new NetCallback<PersonCenter>() {
                @Override
                public void sucCallback(PersonCenter object) {
                    UserCenter userCenter = object.toUserCenter();
                    // Caches the fetched profile in UserHelper before building the rows.
                    UserHelper.setPersonCenter(userCenter);
                    initData(userCenter);
                }

                @Override
                public void failCallback() {

                }
            });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // phoneView is set only once UserAdapter has handed the phone row to PhoneClick.onView.
        // After returning from ChangePhoneActivity this shows the phone stored in UserHelper.
        if (phoneView != null) {
            if(UserHelper.hasPhone()){
                phoneView.setText(UserHelper.getPhone());
            }
        }
    }

    private void initData(UserCenter userCenter) {
        List<UserItem> userItems = new ArrayList<UserItem>();
        // The order of adds is the order of rows on screen.
        userItems.add(new UserItem("头像", userCenter.head_img, new MyIconChange()));
        userItems.add(new UserItem("昵称", userCenter.name, new NickClick()));
        userItems.add(new UserItem("性别", userCenter.sex, new SexClick()));
        userItems.add(new UserItem("生日", userCenter.birthday, new BirthdayClick()));
        userItems.add(new UserItem("管理地址", "", new AddressClick()));
        userItems.add(new UserItem());
        String showPhone;
        // The phone comes from UserHelper, not from the fetched profile, so the same source feeds
        // onResume.
        if (UserHelper.hasPhone()) {
            showPhone = UserHelper.getPhone();
        } else {
            showPhone = "未绑定";
        }
        userItems.add(new UserItem("手机", showPhone, new PhoneClick()));
        // A null WeChat value shows "未绑定".
        String showWeixin = userCenter.weixin != null ? userCenter.weixin : "未绑定";
        userItems.add(new UserItem("微信", showWeixin, new Weixinlick()));

        UserAdapter userAdapter = new UserAdapter(PersonalCenterActivity.this, userItems);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(PersonalCenterActivity.this));
        recyclerView.setAdapter(userAdapter);
    }


    private class ZhifubaoClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    private class Weixinlick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    private TextView phoneView;

    /**
     * Opens the phone change screen. onResume, not a result callback, updates the row afterwards.
     */
    private class PhoneClick implements View.OnClickListener, UserAdapter.MyViewClick<TextView> {
        @Override
        public void onClick(View view) {
            //修改
            Intent intent = new Intent(view.getContext(), ChangePhoneActivity.class);
            view.getContext().startActivity(intent);
        }

        @Override
        public void onView(TextView view) {
            phoneView = view;
        }


    }

    private class AddressClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityUtil.toAddressActivity(view.getContext());
        }
    }

    private class SexClick implements View.OnClickListener, UserAdapter.MyViewClick<TextView> {
        TextView textView;
        List<String> list = new ArrayList<String>() {
            {
                add("男");
                add("女");
            }
        };

        @Override
        public void onClick(View view) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(view.getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes list: 0 gives "男" and Contants.Male, 1 gives "女" and
                    // Contants.female.
                    String str = list.get(options1);
                    textView.setText(str);
                    int sex = str.equals("男") ? Contants.Male : Contants.female;
                    params.put("sex", String.valueOf(sex));
                    PersonManager.updatePerson(textView.getContext(), params);
                }
            }).build();
            pvOptions.setPicker(list);
            pvOptions.show();
        }

        @Override
        public void onView(TextView view) {
            textView = view;
        }
    }

    TextView nickView;

    private class NickClick implements View.OnClickListener, UserAdapter.MyViewClick<TextView> {
        @Override
        public void onClick(View view) {
            Activity activity = (Activity) view.getContext();
            Intent intent = new Intent(activity, ChangeNickActivity.class);
            // Relies on nickView having been set by onView before the row can be clicked.
            String str = nickView.getText().toString();
            intent.putExtra(ChangeNickActivity.nick, str);
            // Request code 0; onActivityResult identifies the reply by its extras rather than by
            // this code.
            activity.startActivityForResult(intent, 0);
        }

        @Override
        public void onView(TextView view) {
            nickView = view;
        }
    }

    private class BirthdayClick implements View.OnClickListener, UserAdapter.MyViewClick<TextView> {
        TextView textView;

        @Override
        public void onClick(View view) {
            TimePickerView pvTime = new TimePickerBuilder(view.getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The toast shows the date in Chinese form, for example "2018年09月23日", while
                    // the row and the request use "2018-09-23".
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    ToastUtils.showLong("选择的日期为 " + TimeUtils.date2String(date, format));
                    format = new SimpleDateFormat("yyyy-MM-dd");
                    textView.setText(TimeUtils.date2String(date, format));
                    params.put("birthday", textView.getText().toString());
                    PersonManager.updatePerson(textView.getContext(), params);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .build();
            pvTime.show();
        }

        @Override
        public void onView(TextView view) {
            textView = view;
        }
    }

    //修改头像
    private class MyIconChange implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            //如果空的，就要弹弹窗
            if (photo == null && view instanceof ImageView) {
                photo = new PopWindowSelectPhoto(view.getContext(), new SelectPhoto(view));
            }

            showPop(view, view.getId());
        }
    }

    private PopWindowSelectPhoto photo;

    private void showPop(View view, int id) {
        // The popup opens only when both camera and external-write permission checks pass;
        // otherwise nothing happens on this click.
        if (PermissionUtil.checkCamera(this) && PermissionUtil.checkWriteExternal(this)) {
            photo.showPop(view, id);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo popup first, so camera and album replies reach
        // SelectPhoto.
        if (photo != null) {
            photo.handlePhotoForUri(requestCode, resultCode, data);
        }
        /**
         * 监听是否更改了昵称
         */
        if (dataCheck(data) && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            String str = b.getString(ChangeNickActivity.nick);
            if (nickView != null && str != null && !str.equals("")) {
                nickView.setText(str);
                params.put("name", str);
                PersonManager.updatePerson(PersonalCenterActivity.this, params);
                //修改了昵称，应该保存
                UserHelper.setNick(str);
            }
        }
    }


    private class SelectPhoto implements PopWindowSelectPhoto.PopSelectPhotoCallBack {
        ImageView imageView;

        /**
         * Both the camera and the album path end in saveImg with the same target view.
         */
        public SelectPhoto(View imageView) {
            this.imageView = (ImageView) imageView;
        }

        @Override
        public void photoGragh(Uri path, int showViewid) {
            saveImg(imageView, path);
        }

        @Override
        public void album(Uri path, int showViewid) {
            saveImg(imageView, path);
        }
    }

    private boolean dataCheck(Intent data) {
        return data != null && data.getExtras() != null;
    }

    private void saveImg(final ImageView imageView, Uri path) {
        // Shows the picked image at once, circle-cropped, before the upload finishes.
        Glide.with(imageView.getContext())
                .load(path)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);

        // The local URI goes into params under "headImg", and the whole map is then handed to
        // ImageBatch.uriConvert before uploading under "usr".
        params.put("headImg", path.toString());
        Map<String, String> uris = ImageBatch.uriConvert(this, params);
        String pack = "usr";
        ImageBatch.upload(this, pack, uris, new ImageBatch.UpCallback() {
            @Override
            public void successImg(Map<String, String> urls) {
                // Each returned key and URL is written into params and into UserHelper as the
                // image. Then the whole map is sent in one update.
                for (String k : urls.keySet()) {
                    params.put(k, urls.get(k));
                    UserHelper.setImg(urls.get(k));
                }
                PersonManager.updatePerson(imageView.getContext(), params);
            }
        });
    }

}
