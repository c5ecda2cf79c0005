/*
 * Lists the user's cars with an automatic-payment switch on each row and sends every switch change
 * to the server. onResume calls getData, which replaces the adapter's data with the car list from
 * getCarList. Each row's switch shows the car's pay flag, and its listener calls switchCar with 1
 * or 0. A successful change reloads the list; a failed one sets the switch back while the
 * reverting flag makes the listener ignore that reset. A 401 code on either request opens the
 * login screen and finishes all activities.
 */
package com.fenrafen.app.homepage;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.mine.AddCarActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.CarBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoCarPayActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the data last given to the adapter; getData replaces this reference with the response
     * rather than filling the existing list.
     */
    private List<CarBean> list;
    private RecyclerViewAdapter adapter;
    /**
     * True only while onFailed in switchCar sets a switch back; the row listener returns early
     * during that time, so the reset sends no second request.
     */
    private boolean reverting;

    @Override
    protected int setLayout() {
        return R.layout.autocarpay_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.autopay, R.string.empty, 0, null, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//线性
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows arrive from getData in onResume.
        list = new ArrayList<>();
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refreshes the list each time the screen comes back to the front, for
        // example after returning from AddCarActivity.
        getData();
    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getCarList("", 1), new RequestCallBack<List<CarBean>>() {
            @Override
            protected void onSuccess(List<CarBean> data) {
                if (data != null) {
                    // A null response keeps the rows already shown; otherwise both list and
                    // adapter take the new list.
                    list=data;
                    adapter.setNewData(list);
                }
                // The empty view is set after every success and shows only when the adapter has no
                // rows.
                adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
            }

            @Override
            protected void onFailed(String code) {
                // Failure codes other than 401 are ignored, leaving the current rows in place.
                if (code.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @OnClick({R.id.rl_addcar})
    public void onClick(View v) {
        if (v.getId() == R.id.rl_addcar) { //添加车辆
            readyGo(AddCarActivity.class);
        }
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<CarBean> data) {
            super(R.layout.item_autocar_pay_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarBean item) {
            helper.setText(R.id.tv_car_code, item.getCode());
            Switch st_car = helper.getView(R.id.st_car);
            // drop the listener of a recycled row before setting the state
            st_car.setOnCheckedChangeListener(null);
            // Any pay value other than "0" counts as on, so "1" or "2" both check the switch.
            if (item.getPay().equals("0")) {
                st_car.setChecked(false);
            } else {
                st_car.setChecked(true);
            }
            // item and st_car are captured for this bind, so a toggle always sends the id of the
            // car now shown in the row: checked sends pay 1, unchecked sends pay 0.
            st_car.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (reverting) {
                        return;
                    }
                    if (isChecked) {
                        switchCar(st_car, item.getId(), 1);
                    } else {
                        switchCar(st_car, item.getId(), 0);
                    }
                }
            });
        }
    }

    /**
     * Sends the new pay value for one car; on success it shows a toast and calls getData, so every
     * row is rebound from the server's state.
     */
    private void switchCar(Switch st_car, int id, int pay) {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().switchAutoPay(id, pay), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {
                ToastUtil.showToast("修改成功");
                getData();
            }
            @Override
            protected void onFailed(String code) {
                // the switch goes back without sending the opposite change
                reverting = true;
                // Sets the switch opposite to the requested value: a failed pay=1 request unchecks
                // it, and a failed pay=0 request checks it.
                if(pay==0) {
                    st_car.setChecked(true);
                }else{
                    st_car.setChecked(false);
                }
                reverting = false;
                if (code.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

}
