/*
 * Shows the right-hand pane of the category screen. It reads a JSON category from its arguments,
 * parses it into CategoryChildren and feeds the banner row and the sub-category grid into a
 * RecyclerView through ClassifyRightAdapter. Each grid appends a "全部" entry that carries this
 * fragment's id. Tapping any entry serializes it to JSON and opens GoodsFenleiActivity, flagged as
 * last level only for the "全部" entry. Scrolling the surrounding NestedScrollView tells a
 * LeftFragment parent whether the pane is at its top.
 */
package com.zenratra.huixian.ui.goods.fenlei.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratra.huixian.R;
import com.zenratra.huixian.ui.goods.fenlei.GoodsFenleiActivity;
import com.zenratra.huixian.ui.goods.fenlei.bean.CategoryChildren;
import com.zenratra.huixian.ui.goods.fenlei.bean.ClassifyRight;
import com.zenratra.huixian.ui.goods.fenlei.bean.GoodsClassify;
import com.zenratra.huixian.ui.goods.home.adapter.itemholder.MultiViewHolder;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.comm.list.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends Fragment {

    /**
     * Category id from the arguments, read in onCreateView before the adapter is set; the appended
     * "全部" entry reuses it.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fenlei_fragment_right, container, false);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_right);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.i("--NestedScrollView---scrollY-->"+scrollY);
                // Only scrollY 0 counts as the top, so the parent's swipe gets true exactly there
                // and false after any scroll; a parent of any other type is left alone.
                boolean atTop = scrollY==0;
                if(getParentFragment() instanceof LeftFragment)
                ((LeftFragment)getParentFragment()).setSwipeEnabled(atTop);
            }
        });
        // A fragment created without arguments throws on the next line.
        Bundle bundle = getArguments();
        String json = bundle.getString(Contants.json);
        id = bundle.getInt(Contants.arg);
        // With empty or missing JSON no adapter is set and the list stays blank.
        if(!TextUtils.isEmpty(json)){
            CategoryChildren children = GsonUtils.fromJson(json, CategoryChildren.class);
            mRecyclerView.setAdapter(new ClassifyRightAdapter(children.toRightList()));
        }

        return view;
    }

    /**
     * 处理跳转事件
     * @param isLast 是否是最后一级分类
     */
    private void toFenleiActivity(boolean isLast, String json) {
        Bundle args = new Bundle();
        args.putString(Contants.json,json);
        args.putBoolean(Contants.arg2,isLast);
        ActivityUtil.startActivity(getContext(), args, GoodsFenleiActivity.class);
    }

    /**
     * Row types come from ClassifyRight.type, so the banner and the grid each get their own
     * holder.
     */
    private class ClassifyRightAdapter extends RecyclerView.Adapter<MultiViewHolder>{

        List<ClassifyRight> rightList;

        public ClassifyRightAdapter(List<ClassifyRight> rightList){
            this.rightList=rightList;
        }
        @NonNull
        @Override
        public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Only the banners and CHILD_CLASSIFY types have holders; any other type returns null,
            // and toRightList produces only these two.
            if(viewType==ClassifyRight.banners){
                return new ClassifyBanners(inflater.inflate(R.layout.classify_banners,parent,false));
            }
            if(viewType==ClassifyRight.CHILD_CLASSIFY){
                return new ChildClassify(inflater.inflate(R.layout.fragment_recycler_list,parent,false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
            // getData hands back the string for a banner row or the GoodsClassify list for the
            // grid row, matching each holder's type parameter.
            holder.setData(rightList.get(position).getData());
        }

        @Override
        public int getItemViewType(int position) {
            return rightList.get(position).type;
        }

        @Override
        public int getItemCount() {
            return rightList.size();
        }
    }

    private class ClassifyBanners extends MultiViewHolder<String>{

        private final ImageView imageView;

        public ClassifyBanners(View inflate) {
            super(inflate);
            imageView = (ImageView)inflate.findViewById(R.id.iv_image);
        }

        @Override
        public void setData(String imgUrl) {
            // Glide loads the banner URL into the image on every bind.
            Glide.with(imageView.getContext()).load(imgUrl).into(imageView);
        }
    }

    private class ChildClassify extends MultiViewHolder<List<GoodsClassify>>{

        private final RecyclerView recyclerView;

        public ChildClassify(View inflate) {
            super(inflate);
            recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_recycler);
            // Sets up a three-column grid with 5-unit gaps once per holder, since each bind only
            // replaces the adapter and would otherwise stack decorations.
            GridLayoutManager layoutManager = new GridLayoutManager(inflate.getContext(),3);
            recyclerView.setLayoutManager(layoutManager);
            int spaceWidth=5;
            recyclerView.addItemDecoration(new SpaceItemDecoration(recyclerView.getContext(), spaceWidth));
        }

        @Override
        public void setData(List<GoodsClassify> children) {
            // Appends to a copy of the list parsed from CategoryChildren, so a bind again adds no
            // second "全部". The entry always ends up last.
            List<GoodsClassify> classifies = new ArrayList<>(children);
            // The "全部" entry carries this fragment's category id and null children, so its JSON
            // names the current category itself.
            classifies.add(new GoodsClassify("全部",RightFragment.this.id,null));
            BaseQuickAdapter<GoodsClassify, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<GoodsClassify, BaseViewHolder>(R.layout.classify_item_child,classifies) {
                @Override
                protected void convert(BaseViewHolder helper, GoodsClassify item) {
                    int postion = helper.getAdapterPosition();
                    ImageView imageView = helper.getView(R.id.iv_image);
                    View classify_all = helper.getView(R.id.iv_classify_all);
                    // The last position is the "全部" entry: with 4 children the list holds 5 and
                    // only position 4 matches, which shows the all-icon and hides the image.
                    boolean isLast = postion+1==classifies.size();
                    classify_all.setVisibility(isLast?View.VISIBLE:View.GONE);
                    imageView.setVisibility(isLast?View.GONE:View.VISIBLE);
                    // Entries without an image URL skip the Glide load.
                    if (!TextUtils.isEmpty(item.imageUrl))
                        Glide.with(imageView.getContext()).load(item.imageUrl).into(imageView);
                    helper.setText(R.id.tv_name, item.name);
                }
            };
            recyclerView.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object data = adapter.getData().get(position);
                    if(data instanceof GoodsClassify) {
                        // Uses the same last-position test as convert, so only "全部" opens as last
                        // level; any other entry is sent with its own child array inside the JSON.
                        boolean isLast = position+1==classifies.size();
                        toFenleiActivity(isLast,GsonUtils.toJson(data));
                    }
                }
            });
        }
    }
}
