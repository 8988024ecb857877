/*
 * Builds the account page: nickname, avatar, points and coupon count, plus entries that open other
 * screens. Most entries send a user without a phone to LoginActivity. UserHelper.hasPhone decides
 * the logged-in state throughout. initPersonData refreshes the stored profile through
 * PersonManager.personCenter and then calls initPersonView, which reads only from UserHelper,
 * while initOtherData fills the points and coupon labels. Both loads run once in onCreateView and
 * again whenever a sticky PersonData or OtherData event arrives on the main thread. onResume
 * redraws the profile from UserHelper without a request.
 */
package com.zenratra.huixian.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.Coupon;
import com.zenratra.huixian.bean.IntegralResult;
import com.zenratra.huixian.bean.eventbus.OtherData;
import com.zenratra.huixian.bean.eventbus.PersonData;
import com.zenratra.huixian.net.bean.PersonCenter;
import com.zenratra.huixian.net.manager.PersonManager;
import com.zenratra.huixian.tmp.IntegralActivity;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.ui.fragment.center.OrderEmptyNoLoignFragment;
import com.zenratra.huixian.ui.my.activity.InviteActivity;
import com.zenratra.huixian.ui.my.activity.RecruitActivity;
import com.zenratra.huixian.ui.my.activity.ServiceActivity;
import com.zenratra.huixian.ui.my.center.CollectActivity;
import com.zenratra.huixian.ui.my.center.CouponActivity;
import com.zenratra.huixian.ui.my.center.PersonalCenterActivity;
import com.zenratra.huixian.ui.my.center.SetActivity;
import com.zenratra.huixian.ui.order.activity.AllOrderActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.utillibrary.net.NetCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyContentFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. Every findViewById here, including those inside network
     * callbacks, goes through it.
     */
    private View view;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MyContentFragment.
     */
    public static MyContentFragment newInstance(String param1) {
        MyContentFragment fragment = new MyContentFragment();
        Bundle args = new Bundle();
        // The argument Bundle holds param1 under the key "agrs1".
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_content_my, container, false);
        // Listeners are attached before the loads start, so the entries respond while requests are
        // still pending.
        initListener(view);
        initPersonData();
        initOtherData();
        // Registered after the first loads. Any pending sticky PersonData or OtherData event is
        // delivered at once, which triggers a second load. Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initOtherData() {
        // 是否登录状态
        if (!UserHelper.hasPhone()) {
            ((TextView) view.findViewById(R.id.tv_integral)).setText("0积分");
            ((TextView) view.findViewById(R.id.tv_coupon)).setText("0");
        } else {
            // Only getCount of the result is shown, with 积分 appended, so a count of 12 shows as
            // "12积分". A null result or a failure leaves the earlier text in place.
            PersonManager.integralList(getActivity(), 1, new NetCallback<IntegralResult>() {
                @Override
                public void sucCallback(IntegralResult obj) {
                    if (obj != null)
                        ((TextView) view.findViewById(R.id.tv_integral)).setText(obj.getCount() + "积分");
                }

                @Override
                public void failCallback() {

                }
            });
            // The label shows the size of the returned list, so an empty list shows "0".
            PersonManager.couponList(getActivity(), 1, new NetCallback<List<Coupon>>() {

                @Override
                public void sucCallback(List<Coupon> objs) {
                    if (objs != null)
                        ((TextView) view.findViewById(R.id.tv_coupon)).setText(String.valueOf(objs.size()));
                }

                @Override
                public void failCallback() {

                }
            });


        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws only the name and avatar from what UserHelper holds, so changes made on another
        // screen show on return without a request. Points and coupons are not refreshed here.
        initPersonView();
    }



    /**
     * 个人信息
     */
    private void initPersonData() {

        // With no phone stored, the view is drawn straight from UserHelper without a request.
        if (!UserHelper.hasPhone()) {
            initPersonView();
        } else { // 联网获取
            // On success the profile is converted with toUserCenter and stored in UserHelper
            // before drawing, so initPersonView and later onResume calls read the new values. On
            // failure the view keeps what it showed.
            PersonManager.personCenter(getActivity(), new NetCallback<PersonCenter>() {
                @Override
                public void sucCallback(PersonCenter obj) {
                    // 赋值
                    UserHelper.setPersonCenter(obj.toUserCenter());
                    initPersonView();
                }

                @Override
                public void failCallback() {

                }
            });
        }

    }

    private void initPersonView() {
        String nickText;
        if (UserHelper.hasPhone())
            nickText = UserHelper.getNick();
        else
            nickText = "登录/注册";

        // Text and background both follow hasPhone. A logged-in user sees the nickname on a
        // transparent background; otherwise 登录/注册 is shown on the green2_round drawable.
        TextView nick = view.findViewById(R.id.tv_nick);
        nick.setText(nickText);
        // 登录/注册点击背景
        if (UserHelper.hasPhone())
            nick.setBackgroundColor(Color.TRANSPARENT);
        else
            nick.setBackgroundResource(R.drawable.green2_round);

        // Without an image the default_head mipmap is set, which also replaces an avatar drawn
        // earlier while logged in.
        if (UserHelper.hasImg()) {
            ImageView imageView = view.findViewById(R.id.iv_to_center);
            // The CircleCrop transform makes Glide show the avatar cropped to a circle.
            Glide.with(imageView.getContext()).load(UserHelper.getImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        } else {
            ((ImageView) view.findViewById(R.id.iv_to_center)).setImageResource(R.mipmap.default_head);
        }
    }

    /**
     * Uses the child fragment manager, so the new OrderEmptyNoLoignFragment is placed inside this
     * fragment, replacing whatever occupies R.id.tb.
     */
    public void toEmptyNoLoignFragment() {
        // 获取Fragment的管理器
        FragmentManager fm = getChildFragmentManager();
        // 开始事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 替换Fragment
        OrderEmptyNoLoignFragment fragment = OrderEmptyNoLoignFragment.newInstance("");
        transaction.replace(R.id.tb, fragment);
        // 确认
        transaction.commit();
    }

    // 订阅模块
    /**
     * 个人信息模块
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN)
    public void updatePersonData(PersonData obj) {
        // The event's content is ignored. Receiving it reruns the whole load, including the
        // network request when logged in.
        initPersonData();
    }

    /**
     * 其他模块
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN)
    public void updateOtherData(OtherData obj) {
        // As with updatePersonData, the event only triggers initOtherData again, which requests
        // points and coupons when logged in.
        initOtherData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view, so a recreated view registers the same instance again.
        EventBus.getDefault().unregister(this);
    }

    private void initListener(View view) {
        view.findViewById(R.id.iv_to_set).setOnClickListener(this);
        view.findViewById(R.id.tv_nick).setOnClickListener(this);
        view.findViewById(R.id.iv_to_center).setOnClickListener(this);

        view.findViewById(R.id.itv_service).setOnClickListener(this);
        view.findViewById(R.id.click_integral).setOnClickListener(this);
        view.findViewById(R.id.tv_show_coupon).setOnClickListener(this);
        view.findViewById(R.id.itv_address_manage).setOnClickListener(this);
        view.findViewById(R.id.tv_showview4).setOnClickListener(this);
        view.findViewById(R.id.itv_recruit).setOnClickListener(this);
        view.findViewById(R.id.itv_invite).setOnClickListener(this);

        // 订单状态
        for (int i = 0; i < order_click_ids.length; i++) {
            // The four order entries share this fragment as listener, and onClick resolves them
            // through orderStautsClick.
            view.findViewById(order_click_ids[i]).setOnClickListener(this);
        }
    }


    /**
     * Order matters: orderStautsClick derives the status extra from each id's index.
     */
    int[] order_click_ids = new int[]{
            R.id.order_stauts1
            , R.id.order_stauts2
            , R.id.order_stauts3
            , R.id.order_stauts4
    };

    /**
     * 点击订单
     *
     * @param id
     */
    private void orderStautsClick(int id) {
        int count = order_click_ids.length;
        for (int i = 0; i < count; i++) {
            // An id that is not in the array never matches, so nothing happens. This lets onClick
            // call this method for every view.
            if (id != order_click_ids[i])
                continue;

            // Without a phone the login screen opens instead of the order list.
            if (!UserHelper.hasPhone())
                ActivityUtils.startActivity(LoginActivity.class);
            else {
                Intent intent = new Intent(getActivity(), AllOrderActivity.class);
                // Index i gives status i + 1, except the last index, which gives 0. So
                // order_stauts1 gives 1, order_stauts2 gives 2, order_stauts3 gives 3 and
                // order_stauts4 gives 0.
                int status = (i == count - 1 ? 0 : i + 1);
                intent.putExtra(Contants.arg, status);
                startActivity(intent);
            }
            break;
        }


    }

    @Override
    public void onClick(View view) {
        // Runs for every click before the switch. The order ids match no case below, so each click
        // is handled only once.
        orderStautsClick(view.getId());
        switch (view.getId()) {
            case R.id.click_integral:
                if (UserHelper.hasPhone())
                    ActivityUtils.startActivity(IntegralActivity.class);
                else
                    ActivityUtils.startActivity(LoginActivity.class);
                break;
            case R.id.tv_show_coupon:
                if (UserHelper.hasPhone())
                    ActivityUtils.startActivity(CouponActivity.class);
                else
                    ActivityUtils.startActivity(LoginActivity.class);

                break;
            case R.id.itv_address_manage:
                if (UserHelper.hasPhone())
                    ActivityUtil.toAddressActivity(getContext());
                else
                    ActivityUtils.startActivity(LoginActivity.class);
                break;
            case R.id.itv_service:
                // The service and recruit entries open without a login check.
                ActivityUtils.startActivity(ServiceActivity.class);
                break;
            case R.id.itv_invite:
                if (UserHelper.hasPhone())
                    ActivityUtils.startActivity(InviteActivity.class);
                else
                    ActivityUtils.startActivity(LoginActivity.class);
                break;
            case R.id.itv_recruit:
                ActivityUtils.startActivity(RecruitActivity.class);
                break;
            case R.id.iv_to_set: {
                if (UserHelper.hasPhone()) {
                    Intent intent = new Intent(getActivity(), SetActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            }
            case R.id.iv_to_center: {
                if (UserHelper.hasPhone()) {
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            }
            case R.id.tv_showview4:{
                // The tv_showview4 entry opens CollectActivity without checking hasPhone.
                Intent intent = new Intent(getActivity(), CollectActivity.class);
                startActivity(intent);
                break;

            }
            case R.id.tv_nick: {
                // A tap on the name acts only when logged out; a logged-in tap falls through with
                // no effect.
                if (!UserHelper.hasPhone()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

}
