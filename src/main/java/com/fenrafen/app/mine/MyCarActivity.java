/*
 * Shows the user's cars through a quick adapter. A tapped row becomes selectCar, which the manage
 * popup's callbacks act on. update opens AddCarActivity with that car. delate shows a confirmation
 * popup whose onDelateCar posts the delete and then reloads. A 401 from either request sends the
 * user to login and finishes all tracked activities.
 */
package com.fenrafen.app.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.AutoPayActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.popupwindow.CarDelatePopup;
import com.fenrafen.app.popupwindow.CarHintPopup;
import com.fenrafen.app.popupwindow.CarManmagePopup;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.CarBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cars, reloaded on every return. A tap on a car opens its edit/delete sheet; the
 * buttons below add a car or open auto pay.
 */
public class MyCarActivity extends BaseActivity implements CarManmagePopup.CarManage, CarDelatePopup.DelateCar {
    private LinearLayout root_view;
    private RecyclerViewAdapter adapter;
    /**
     * Replaced by each fetch. Item clicks index into it, so it must stay the same list the adapter
     * shows.
     */
    private List<CarBean> list = new ArrayList<>();
    /**
     * Set on a row tap and read later by update and onDelateCar; it keeps the last tapped car
     * until another row is tapped.
     */
    private CarBean selectCar;
    private CarManmagePopup carManmagePopup;
    private CarDelatePopup carDelatePopup;
    private CarHintPopup carHintPopup;

    @Override
    protected int setLayout() {
        return R.layout.mycar_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.mycar, R.string.empty, 0, null, false);
        root_view = findViewById(R.id.root_view);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerViewAdapter(list);
        // The adapter shows this while its data is empty, which includes the time before the first
        // response.
        adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCar = list.get(position);
                // The popup is created a few lines below; this listener only runs on a tap, after
                // initView has finished.
                carManmagePopup.showPopupWindow();
            }
        });
        // The popups receive this activity as their callback; it implements update, delate and
        // onDelateCar.
        carManmagePopup = new CarManmagePopup(context, root_view, this);
        carDelatePopup = new CarDelatePopup(context, root_view, this);
        carHintPopup = new CarHintPopup(context, root_view);
        findViewById(R.id.tv_addcar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(AddCarActivity.class);
            }
        });
        findViewById(R.id.tv_autopay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(AutoPayActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also covers the first show, so initData has nothing to load.
        getData();
    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getCarList("", 1), new RequestCallBack<List<CarBean>>() {
            @Override
            protected void onSuccess(List<CarBean> data) {
                // list is reassigned rather than cleared and then passed to setNewData, so list
                // and the adapter's data are the same object and click positions line up.
                list = data;
                adapter.setNewData(list);
            }

            @Override
            protected void onFailed(String message) {
                // Only a 401 is acted on: login is started and every tracked activity finished.
                // Any other failure leaves the previous list on screen.
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    public void update() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "update");
        // Both keys ride in the bundle. The add button's plain readyGo carries neither key.
        bundle.putSerializable("carBean", selectCar);
        readyGo(AddCarActivity.class, bundle);
    }

    @Override
    public void delate() {
        // Deletion goes through a confirmation popup rather than happening on the first tap.
        carDelatePopup.showPopupWindow();
    }

    @Override
    public void onDelateCar() {
        // selectCar is read at confirm time, so the request targets the car last tapped before the
        // sheet opened.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().delateCar(selectCar.getId()), new RequestCallBack<Object>(context, false) {
            @Override
            protected void onSuccess(Object response) {
                ToastUtil.showToast("删除成功");
                // On success the list is fetched again from the server instead of being edited
                // locally.
                getData();
            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                } else {
                    // Other failures show the server's message in the hint popup.
                    carHintPopup.showPopupWindow(message);
                }
            }
        });
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<CarBean> data) {
            super(R.layout.item_mycar_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarBean item) {
            helper.setText(R.id.tv_car_code, item.getCode());
            // The type is shown with 牌 appended; for example, a type "X" shows as "X牌".
            helper.setText(R.id.tv_car_type, item.getType() + "牌");
            // Any status other than exactly "普通" shows 默认, while "普通" shows nothing. getStatus
            // must be non-null because equals is called on it.
            helper.setText(R.id.tv_car_status, item.getStatus().equals("普通") ? "" : "默认");
        }
    }
}
