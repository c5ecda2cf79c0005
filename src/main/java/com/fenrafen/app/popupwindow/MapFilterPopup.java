/*
 * Shows one bottom sheet that lists the options of a map filter and is reused for four filters.
 * setDataList picks the option list by key, records which id is currently chosen, hands the list
 * to the adapter and shows the sheet. The adapter highlights the row whose id equals
 * currentSelect. Tapping a row with a different id sends that ContentBean to SelectType before the
 * sheet is dismissed. Matching is by id, not by position, and the ids do not follow row order in
 * every list. The window is dimmed on show and restored to full alpha by the dismiss listener.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MapFilterPopup implements BaseQuickAdapter.OnItemClickListener {
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;
    private View contentView;
    private SelectType selectType;
    private RecyclerViewAdapter adapter;
    /**
     * Holds the option list now shown; it stays null until the first setDataList call with a known
     * key.
     */
    private List<ContentBean> contentList;
    /**
     * Holds the id of the chosen option, not a list index; it starts at 0.
     */
    private Integer currentSelect = 0;

    public MapFilterPopup(Context context, View root_view, SelectType selectType) {
        this.context = (Activity) context;
        this.root_view = root_view;
        this.selectType = selectType;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_map_filter, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // contentList is still null here. The adapter's data parameter is @Nullable, and the
            // rows arrive later through setNewData.
            adapter = new RecyclerViewAdapter(context, contentList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);// 获得焦点
            popupWindow.setOutsideTouchable(false);//设置是否点击外部区域消失
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        // Measured on every show rather than once in initView, because the list can change between
        // shows.
        contentView.measure(0, 0);
        setBackgroundAlpha(0.60f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Util.getDisplay("h") - contentView.getMeasuredHeight());
        }
        popupWindow.setAnimationStyle(R.style.DialogAnimtion);
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns ids 0, 2, 1 in row order, so a currentSelect of 1 highlights the third row.
     */
    private List<ContentBean> getTypeList() {
        List<ContentBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ContentBean contentBean = new ContentBean();

            if (i == 0) {
                contentBean.setId(0);
                contentBean.setContent("全部");
                list.add(contentBean);
            } else if (i == 1) {
                contentBean.setId(2);
                contentBean.setContent("路边停车");
                list.add(contentBean);
            } else {
                contentBean.setId(1);
                contentBean.setContent("停车场");
                list.add(contentBean);
            }
        }

        return list;
    }

    /**
     * Here the ids match row positions: 0, 1, 2.
     */
    private List<ContentBean> getOrderList() {
        List<ContentBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ContentBean contentBean = new ContentBean();
            if (i == 0) {
                contentBean.setId(0);
                contentBean.setContent("默认排序");
                list.add(contentBean);
            } else if (i == 1) {
                contentBean.setId(1);
                contentBean.setContent("离我最近");
                list.add(contentBean);
            } else {
                contentBean.setId(2);
                contentBean.setContent("价格最低");
                list.add(contentBean);
            }
        }

        return list;
    }

    /**
     * Ids are 2, 6, 5 in row order, so a currentSelect of 0 matches none of them and no row is
     * highlighted.
     */
    private List<ContentBean> getLevelList() {
        List<ContentBean> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ContentBean contentBean = new ContentBean();

            if (i == 0) {
                contentBean.setId(2);
                contentBean.setContent("不限");
                list.add(contentBean);
            } else if (i == 1) {
                contentBean.setId(6);
                contentBean.setContent("500M");
                list.add(contentBean);
            } else {
                contentBean.setId(5);
                contentBean.setContent("1KM");
                list.add(contentBean);
            }
        }

        return list;
    }

    /**
     * The loop starts at 1 and each id equals its loop counter, giving ids 1 to 4 for the four
     * rows.
     */
    private List<ContentBean> getStateList() {
        List<ContentBean> list = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            ContentBean contentBean = new ContentBean();
            contentBean.setId(i);

            if (i == 1) {
                contentBean.setContent("全部");
                list.add(contentBean);
            } else if (i == 2) {
                contentBean.setContent("充足");
                list.add(contentBean);
            } else if (i == 3) {
                contentBean.setContent("一般");
                list.add(contentBean);
            } else {
                contentBean.setContent("紧张");
                list.add(contentBean);
            }
        }
        return list;
    }

    /**
     * currentSelect is stored even when DataKey matches none of the four keys. In that case
     * contentList keeps its previous value and that list is shown again. A null DataKey throws
     * NullPointerException at the first equals call.
     */
    public void setDataList(String DataKey, int currentSelect) {
        this.currentSelect = currentSelect;
        if (DataKey.equals("type")) {
            contentList = getTypeList();
        } else if (DataKey.equals("order")) {
            contentList = getOrderList();
        } else if (DataKey.equals("level")) {
            contentList = getLevelList();
        } else if (DataKey.equals("state")) {
            contentList = getStateList();
        }
        // setNewData replaces the rows and refreshes the list, which reapplies the highlight for
        // the new currentSelect before showing.
        adapter.setNewData(contentList);
        showPopupWindow();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both ids are Integer, so != compares the boxed objects; the ids are small and small
        // boxed values are shared, so equal ids match. Tapping the current choice closes without a
        // callback.
        if (currentSelect != contentList.get(position).getId()) {
            selectType.getSelectType(contentList.get(position));
        }
        // Closes whether or not a callback was sent.
        closePopupWindow();
    }

    public interface SelectType {
        public void getSelectType(ContentBean bean);
    }

    /**
     * An inner class, so convert reads the enclosing popup's currentSelect and context directly.
     */
    public class RecyclerViewAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

        public RecyclerViewAdapter(Context context, @Nullable List<ContentBean> data) {
            super(R.layout.textview_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContentBean item) {
            TextView textView = holder.getView(R.id.textView);
            // Each row gets the width from Util.getDisplay("w") and a height of 48 dp, replacing
            // the layout's own params.
            textView.setLayoutParams(new LinearLayout.LayoutParams(Util.getDisplay("w"), Util.dp2px(48)));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.frame_d9e2e9_bot_1);
            textView.setText(item.getContent());
            if (currentSelect == item.getId()) {
                textView.setTextColor(context.getResources().getColor(R.color.color_45d08d));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
    }

    /**
     * A non-static inner class, so each bean belongs to a MapFilterPopup instance; the four list
     * builders create them.
     */
    public class ContentBean {
        private Integer id;
        private String content;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
