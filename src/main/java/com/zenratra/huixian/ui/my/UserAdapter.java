/*
 * Adapts a list of UserItem rows to a RecyclerView with four layouts, chosen per row from its
 * position and key. Row 0 is always the avatar row. Other rows use a text row when the key is in
 * maptxt, a text-and-icon row when it is in maptxtimg, and a divider otherwise. Each holder copies
 * key and value into its views and sets the item's click listener on the row. When that listener
 * also implements MyViewClick, it is handed the value TextView so it can update that text later.
 */
package com.zenratra.huixian.ui.my;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.UserItem;

import java.util.HashMap;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder, so the four
     * codes must stay distinct.
     */
    private final int icon = 1;
    private final int txt = 2;
    private final int txt_img = 3;
    private final int type_default = 4;
    Context mContext;
    List<UserItem> userItems;

    /**
     * Keys whose rows use the image layout, each mapped to the icon resource that TxtImgView
     * loads.
     */
    HashMap<String, Integer> maptxtimg = new HashMap<String, Integer>() {{
        put("手机", R.mipmap.phone);
        put("微信", R.mipmap.weixin);
        put("支付宝", R.mipmap.zhifubao);
    }};
    /**
     * Only key membership is used, through containsKey in getItemViewType.
     */
    HashMap<String, String> maptxt = new HashMap<String, String>() {{
        put("昵称", "昵称");
        put("性别", "性别");
        put("生日", "生日");

        put("管理地址", "管理地址");

        put("设置", "设置");
    }};

    public UserAdapter(Activity activity, List<UserItem> userItems) {
        this.userItems = userItems;
        // The Activity is kept as a Context, used here to get a LayoutInflater.
        mContext = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull
                                                              ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each type code gets its own layout. The final null return is never reached from
        // getItemViewType, which only yields these four codes.
        if (viewType == icon) {
            return new IconView(inflater.inflate(R.layout.layout_icon_txt_view, parent, false));
        } else if (viewType == txt) {
            return new TxtCommView(inflater.inflate(R.layout.person_layout_txt_view, parent, false));
        } else if (viewType == txt_img) {
            return new TxtImgView(inflater.inflate(R.layout.layout_center_image_left, parent, false));
        } else if (viewType == type_default) {
            return new DivisionView(inflater.inflate(R.layout.layout_division, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        UserItem userItem = userItems.get(position);
        // DivisionView has nothing to bind, so divider rows fall through every branch.
        if (holder instanceof TxtCommView) {
            ((TxtCommView) holder).setData(userItem);
        } else if (holder instanceof IconView) {
            ((IconView) holder).setData(userItem);

        } else if (holder instanceof TxtImgView) {
            ((TxtImgView) holder).setData(userItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the avatar row whatever its key. For example, a list whose first row has
        // the key 手机 still draws an IconView there.
        if (position == 0)
            return icon;
        UserItem userItem = userItems.get(position);
        String key = userItem.key;
        // maptxt is checked first, so a key present in both maps would get the plain text layout.
        if (maptxt.containsKey(key))
            return txt;
        else if (maptxtimg.containsKey(key))
            return txt_img;
        else {
            return type_default;
        }
    }

    @Override
    public int getItemCount() {
        return userItems.size();
    }


    private class TxtCommView extends RecyclerView.ViewHolder {

        private TextView tvTxt1;
        private TextView tvTxt2;
        private View view;

        public TxtCommView(View inflate) {
            super(inflate);
            view = inflate;
            tvTxt1 = inflate.findViewById(R.id.tv_txt1);
            tvTxt2 = inflate.findViewById(R.id.tv_txt2);
        }

        public void setData(UserItem data) {
            tvTxt1.setText(data.key);
            tvTxt2.setText(data.value);

            // The listener is set on every bind, replacing one left by an earlier item, since
            // holders are reused.
            view.setOnClickListener(data.click);
            if (data.click instanceof MyViewClick) {
                MyViewClick viewClick = (MyViewClick) data.click;
                // The listener receives tvTxt2 on each bind, so it can change the value text after
                // the row is shown.
                viewClick.onView(tvTxt2);

            }
        }
    }

    public class IconView extends RecyclerView.ViewHolder {

        private TextView tvTxt1;
        private ImageView ivUserIcon;

        private Context context;

        public IconView(View inflate) {
            super(inflate);
            context = inflate.getContext();
            tvTxt1 = inflate.findViewById(R.id.tv_txt1);
            ivUserIcon = inflate.findViewById(R.id.iv_user_icon);
        }

        public void setData(UserItem data) {
            tvTxt1.setText(data.key);
            ivUserIcon.setOnClickListener(data.click);
            // A null value shows default_head, so a reused holder does not keep an earlier avatar.
            if (data.value != null) {
                Glide.with(context).load(data.value).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivUserIcon);
            } else {
                ivUserIcon.setImageResource(R.mipmap.default_head);
            }
        }
    }

    private class TxtImgView extends RecyclerView.ViewHolder {

        private TextView tvTxt1;
        private TextView tvTxt2;
        private View view;

        private ImageView ivUserIcon;

        private Context context;

        public TxtImgView(View inflate) {
            super(inflate);
            view = inflate;
            context = inflate.getContext();
            tvTxt1 = inflate.findViewById(R.id.tv_txt1);
            tvTxt2 = inflate.findViewById(R.id.tv_txt2);
            ivUserIcon = inflate.findViewById(R.id.iv_user_icon);
        }

        public void setData(UserItem data) {
            tvTxt1.setText(data.key);
            tvTxt2.setText(data.value);
            view.setOnClickListener(data.click);
            // Unboxing needs the key to be in maptxtimg, which getItemViewType ensures for rows
            // that reach this holder.
            int id = maptxtimg.get(data.key);
            // The icon loads only for a non-null value. Otherwise an earlier binding's icon or
            // pending load is cleared.
            if (data.value != null) {
                // The image is the local icon for the key, not data.value. The value only decides
                // whether the icon is shown.
                Glide.with(context).load(id).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivUserIcon);
            } else {
                Glide.with(context).clear(ivUserIcon);
            }

            if (data.click instanceof MyViewClick) {
                MyViewClick viewClick = (MyViewClick) data.click;
                viewClick.onView(tvTxt2);

            }
        }
    }

    // 分割
    class DivisionView extends RecyclerView.ViewHolder {
        /**
         * Divider rows hold no child views to bind.
         */
        public DivisionView(View inflate) {
            super(inflate);
        }
    }


    /**
     * 自定义点击事件
     *
     * @param <T>
     */
    public interface MyViewClick<T> {
        /**
         * Lets a row's click listener receive the view that shows the value. The adapter passes
         * tvTxt2 here.
         */
        void onView(T view);
    }
}
