/*
 * Lets the user type a licence plate on two in-app keyboards, choose one of three plate types and
 * a default flag, then add, update or delete that car through the HTTP API. The first plate
 * character lives only in tv_1 and is fed by carKeyboard. The remaining characters collect in
 * carStr, fed by engAndNumKeyboard, and setcarView spreads them one per box over tv_2 to tv_8. The
 * type field drives the box frames, which underline is visible, whether tv_8 shows and how long
 * carStr may grow. An intent extra "type" equal to "update" switches to edit mode, prefilled from
 * a serialized CarBean.
 */
package com.fenrafen.app.mine;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.popupwindow.CarDelatePopup;
import com.fenrafen.app.popupwindow.CarHintPopup;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.CarBean;
import com.fenrafen.baselibrary.bean.EtcIndexBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

/**
 * Implements CarDelatePopup.DelateCar so that the delete popup, which receives this activity in
 * initView, can call onDelateCar.
 */
public class AddCarActivity extends BaseActivity implements CarDelatePopup.DelateCar{
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_webview)
    TextView tv_webview;
    @BindView(R.id.tv_type1)
    TextView tv_type1;
    @BindView(R.id.tv_type2)
    TextView tv_type2;
    @BindView(R.id.tv_type3)
    TextView tv_type3;
    @BindView(R.id.line_1)
    View line_1;
    @BindView(R.id.line_2)
    View line_2;
    @BindView(R.id.line_3)
    View line_3;
    @BindView(R.id.carKeyboard)
    KeyboardView carKeyboard;
    @BindView(R.id.engAndNumKeyboard)
    KeyboardView engAndNumKeyboard;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.tv_5)
    TextView tv_5;
    @BindView(R.id.tv_6)
    TextView tv_6;
    @BindView(R.id.tv_7)
    TextView tv_7;
    @BindView(R.id.tv_8)
    TextView tv_8;
    @BindView(R.id.ll_cartype)
    LinearLayout ll_cartype;
    @BindView(R.id.tv_delate)
    TextView tv_delate;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.iv_hide_keyboard)
    ImageView iv_hide_keyboard;
    @BindView(R.id.cb_check)
    CheckBox cb_check;

    /**
     * Plate type. It also sets the required length of carStr: 7 for type 2 and 6 otherwise, which
     * gives 8 or 7 characters once tv_1 is included.
     */
    private int type = 1;//1蓝牌 2绿牌 3黄牌
    /**
     * Holds every plate character after the first. It never grows past 7 characters for type 2, or
     * 6 for the other types, because the keyboard listener drops any extra keys.
     */
    private String carStr = "";//车牌字符串
    /**
     * Filled asynchronously by getWebviewData and stays null until that request succeeds, which is
     * why the tv_webview click checks it for null.
     */
    private EtcIndexBean etcIndexBean;
    private CarDelatePopup carDelatePopup;
    private CarHintPopup carHintPopup;
    /**
     * Set only in update mode. onDelateCar reads its id.
     */
    private CarBean carBean;
    /**
     * Id of the car being edited, sent to updateCar. It stays 0 when adding a car.
     */
    private int carId;

    @Override
    protected int setLayout() {
        return R.layout.add_car_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * Loads both keyboard layouts and attaches their key listeners, then creates the two popups
     * anchored on root_view.
     */
    @Override
    protected void initView() {
        initTopbar(R.string.addcar,R.string.empty,0,null,false);
        initEngKeyboardView();
        setKeyboardListener();

        // The activity itself is passed as the popup's delete callback.
        carDelatePopup = new CarDelatePopup(context,root_view,this);
        carHintPopup = new CarHintPopup(context,root_view);
    }

    @Override
    protected void initData() {
        // In update mode the plate boxes are disabled and the keyboards, type row and hide button
        // are hidden. As a result, only the default checkbox can change before saving.
        if(getIntent().getStringExtra("type")!=null&&getIntent().getStringExtra("type").equals("update")){//修改车辆
            initTopbar(R.string.car_detail,R.string.empty,0,null,false);
            setTextEnable(false);
            tv_save.setText("保存车牌");
            tv_delate.setVisibility(View.VISIBLE);

            carBean = (CarBean) getIntent().getSerializableExtra("carBean");
            // The stored code is split in two. Its first character goes to tv_1 and the rest goes
            // to carStr at the later assignment; for example, code "ABC1234" gives tv_1 "A" and
            // carStr "BC1234".
            tv_1.setText(carBean.getCode().substring(0,1));
            carId = carBean.getId();
            // The type comes from the color word. "绿" maps to 2, "蓝" maps to 1, and any other
            // value falls through to type 3.
            if(carBean.getType().equals("绿")){//绿色车牌
                type = 2;
                line_1.setVisibility(View.GONE);
                line_2.setVisibility(View.VISIBLE);
                line_3.setVisibility(View.GONE);
                tv_8.setVisibility(View.VISIBLE);
            }else {
                if(carBean.getType().equals("蓝")){//蓝色车牌
                    type = 1;
                    line_1.setVisibility(View.VISIBLE);
                    line_2.setVisibility(View.GONE);
                    line_3.setVisibility(View.GONE);
                }else {
                    type = 3;
                    line_1.setVisibility(View.GONE);
                    line_2.setVisibility(View.GONE);
                    line_3.setVisibility(View.VISIBLE);
                }
                tv_8.setVisibility(View.GONE);
            }
            // Must run after type is decided, since setTextViewFrame switches on it.
            setTextViewFrame();
            carStr = carBean.getCode().substring(1);
            setcarView();
            // Only status "普通" leaves the box unchecked and any other status checks it. This
            // mirrors save, which sends "默认" when the box is checked.
            if(carBean.getStatus().equals("普通")){
                cb_check.setChecked(false);
            }else {
                cb_check.setChecked(true);
            }
        }else {
            tv_save.setText("确认添加");
            tv_delate.setVisibility(View.GONE);
        }

        // Runs in both modes to fill the link text and image.
        getWebviewData();
    }

    /**
     * Sets the enabled state of all eight plate boxes. Disabling also hides both keyboards, the
     * type row and the hide button; enabling restores none of these.
     */
    private void setTextEnable(boolean enable) {
        tv_1.setEnabled(enable);
        tv_2.setEnabled(enable);
        tv_3.setEnabled(enable);
        tv_4.setEnabled(enable);
        tv_5.setEnabled(enable);
        tv_6.setEnabled(enable);
        tv_7.setEnabled(enable);
        tv_8.setEnabled(enable);

        if(!enable){
            carKeyboard.setVisibility(View.GONE);
            engAndNumKeyboard.setVisibility(View.GONE);
            ll_cartype.setVisibility(View.GONE);
            iv_hide_keyboard.setVisibility(View.GONE);
        }
    }

    /**
     * 设置车牌框
     */
    private void setTextViewFrame() {
        // Picks one frame set per type. tv_1 and tv_2 each get their own frame and tv_3 to tv_8
        // share one. A type outside 1 to 3 leaves the backgrounds unchanged.
        switch (type){
            case 1:
                tv_1.setBackgroundResource(R.drawable.frame_4472c4_f5f2ff_1);
                tv_2.setBackgroundResource(R.drawable.frame_left_4472c4_1);
                tv_3.setBackgroundResource(R.drawable.frame_4472c4_2_1);
                tv_4.setBackgroundResource(R.drawable.frame_4472c4_2_1);
                tv_5.setBackgroundResource(R.drawable.frame_4472c4_2_1);
                tv_6.setBackgroundResource(R.drawable.frame_4472c4_2_1);
                tv_7.setBackgroundResource(R.drawable.frame_4472c4_2_1);
                tv_8.setBackgroundResource(R.drawable.frame_4472c4_2_1);
                break;
            case 2:
                tv_1.setBackgroundResource(R.drawable.frame_01b050_f5f2ff_1);
                tv_2.setBackgroundResource(R.drawable.frame_left_01b050_1);
                tv_3.setBackgroundResource(R.drawable.frame_01b050_2_1);
                tv_4.setBackgroundResource(R.drawable.frame_01b050_2_1);
                tv_5.setBackgroundResource(R.drawable.frame_01b050_2_1);
                tv_6.setBackgroundResource(R.drawable.frame_01b050_2_1);
                tv_7.setBackgroundResource(R.drawable.frame_01b050_2_1);
                tv_8.setBackgroundResource(R.drawable.frame_01b050_2_1);
                break;
            case 3:
                tv_1.setBackgroundResource(R.drawable.frame_f8e86e_f5f2ff_1);
                tv_2.setBackgroundResource(R.drawable.frame_left_f8e86e_1);
                tv_3.setBackgroundResource(R.drawable.frame_f8e86e_2_1);
                tv_4.setBackgroundResource(R.drawable.frame_f8e86e_2_1);
                tv_5.setBackgroundResource(R.drawable.frame_f8e86e_2_1);
                tv_6.setBackgroundResource(R.drawable.frame_f8e86e_2_1);
                tv_7.setBackgroundResource(R.drawable.frame_f8e86e_2_1);
                tv_8.setBackgroundResource(R.drawable.frame_f8e86e_2_1);
                break;
        }
    }

    /**
     * Handles every tap target bound here. The plate boxes only choose which keyboard is visible
     * and never set an edit position, since input always appends to or trims the end of carStr.
     */
    @OnClick({R.id.tv_type1,R.id.tv_type2,R.id.tv_type3,R.id.tv_1,R.id.tv_2,R.id.tv_3,R.id.tv_4,R.id.tv_5,R.id.tv_6,R.id.tv_7,R.id.tv_8,R.id.tv_save,R.id.iv_hide_keyboard,R.id.tv_delate,R.id.tv_webview})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide_keyboard://隐藏键盘
                carKeyboard.setVisibility(View.GONE);
                engAndNumKeyboard.setVisibility(View.GONE);
                iv_hide_keyboard.setVisibility(View.GONE);
                break;
            case R.id.tv_webview://跳转
                // Does nothing until getWebviewData has stored a bean with a non-empty url.
                if(etcIndexBean!=null&&!TextUtils.isEmpty(etcIndexBean.getUrl())){
                    Bundle bundle = new Bundle();
                    bundle.putString("url",etcIndexBean.getUrl());
                    readyGo(WebViewActivity.class,bundle);
                }
                break;
            case R.id.tv_delate://删除车牌
                carDelatePopup.showPopupWindow();
                break;
            case R.id.tv_save://保存车牌
                save();
                break;
            case R.id.tv_type1://车牌类型
                // Switching type clears carStr but keeps tv_1, because the length limit differs
                // per type. Tapping the current type again is a no-op and keeps the input.
                if(type!=1){
                    type = 1;
                    line_1.setVisibility(View.VISIBLE);
                    line_2.setVisibility(View.GONE);
                    line_3.setVisibility(View.GONE);
                    // tv_8, the seventh character after tv_1, is shown only for type 2.
                    tv_8.setVisibility(View.GONE);
                    setTextViewFrame();
                    carStr = "";
                    setcarView();
                }
                break;
            case R.id.tv_type2:
                if(type!=2){
                    type = 2;
                    line_1.setVisibility(View.GONE);
                    line_2.setVisibility(View.VISIBLE);
                    line_3.setVisibility(View.GONE);
                    tv_8.setVisibility(View.VISIBLE);
                    setTextViewFrame();
                    carStr = "";
                    setcarView();
                }
                break;
            case R.id.tv_type3:
                if(type!=3){
                    type = 3;
                    line_1.setVisibility(View.GONE);
                    line_2.setVisibility(View.GONE);
                    line_3.setVisibility(View.VISIBLE);
                    tv_8.setVisibility(View.GONE);
                    setTextViewFrame();
                    carStr = "";
                    setcarView();
                }
                break;
            // tv_1 takes its character from carKeyboard, while all other boxes share
            // engAndNumKeyboard.
            case R.id.tv_1:
                carKeyboard.setVisibility(View.VISIBLE);
                engAndNumKeyboard.setVisibility(View.GONE);
                iv_hide_keyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_2:
            case R.id.tv_3:
            case R.id.tv_4:
            case R.id.tv_5:
            case R.id.tv_6:
            case R.id.tv_7:
            case R.id.tv_8:
                carKeyboard.setVisibility(View.GONE);
                engAndNumKeyboard.setVisibility(View.VISIBLE);
                iv_hide_keyboard.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Validates the input, then sends it. An empty tv_1 reopens carKeyboard and a short carStr
     * reopens engAndNumKeyboard, so the user lands on the keyboard for the missing part.
     */
    private void save() {
        if(TextUtils.isEmpty(tv_1.getText().toString())){
            ToastUtil.showToast("请完善车牌");
            carKeyboard.setVisibility(View.VISIBLE);
            engAndNumKeyboard.setVisibility(View.GONE);
            iv_hide_keyboard.setVisibility(View.VISIBLE);
            return;
        }
        // Type 2 needs 7 characters in carStr and the other types need 6. For example, type 1 with
        // carStr "12345" is rejected, while "123456" passes and carNo becomes tv_1 followed by
        // those six characters.
        if(type==2){
            if(carStr.length()<7){
                ToastUtil.showToast("请完善车牌");
                carKeyboard.setVisibility(View.GONE);
                engAndNumKeyboard.setVisibility(View.VISIBLE);
                iv_hide_keyboard.setVisibility(View.VISIBLE);
                return;
            }
        }else {
            if(carStr.length()<6){
                ToastUtil.showToast("请完善车牌");
                carKeyboard.setVisibility(View.GONE);
                engAndNumKeyboard.setVisibility(View.VISIBLE);
                iv_hide_keyboard.setVisibility(View.VISIBLE);
                return;
            }
        }
        String carNo = tv_1.getText().toString()+carStr;
        String color;
        // Maps type back to the same color words that initData parses, so a saved car reloads with
        // the same type.
        if(type==1){
            color = "蓝";
        }else if(type==2){
            color = "绿";
        }else {
            color = "黄";
        }
        String status;
        if(cb_check.isChecked()){
            status = "默认";
        }else {
            status = "普通";
        }
        // Mode is read again from the intent, matching the check in initData.
        if(getIntent().getStringExtra("type")!=null&&getIntent().getStringExtra("type").equals("update")){
            // Both requests toast and finish the activity on success. On the message "401" they
            // open the login screen and finish every activity tracked by ActivityManager. An add
            // the server refuses (a plate already bound) shows its message in carHintPopup.
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().updateCar(carId,carNo,color,status), new RequestCallBack<Object>(context) {
                @Override
                protected void onSuccess(Object response) {
                    ToastUtil.showToast("修改成功");
                    finish();
                }

                @Override
                protected void onFailed(String message) {
                    if(message.equals("401")){//登录过期了
                        readyGo(LoginRegisterActivity.class);
                        ActivityManager.getActivityManager().finishAllActivity();
                    }
                }
            });
        }else { //添加车辆
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().addCar(carNo,color,status), new RequestCallBack<Object>(context, false) {
                @Override
                protected void onSuccess(Object response) {
                    ToastUtil.showToast("添加成功");
                    finish();
                }

                @Override
                protected void onFailed(String message) {
                    if(message.equals("401")){//登录过期了
                        readyGo(LoginRegisterActivity.class);
                        ActivityManager.getActivityManager().finishAllActivity();
                    }else {
                        carHintPopup.showPopupWindow(message);
                    }
                }
            });
        }
    }

    @Override
    public void onDelateCar() {
        // Unlike save, this callback is built with false rather than the context. Every failure
        // message, including "401", is shown in carHintPopup before the login redirect.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().delateCar(carBean.getId()), new RequestCallBack<Object>(false) {
            @Override
            protected void onSuccess(Object response) {
                ToastUtil.showToast("删除成功");
                finish();
            }

            @Override
            protected void onFailed(String message) {
                carHintPopup.showPopupWindow(message);
                if(message.equals("401")){//登录过期了
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    private void getWebviewData() {
        // The response is stored even when it is null or has empty text. The link text and image
        // are filled only when the text is non-empty, and the text is wrapped in u tags so
        // Html.fromHtml renders it underlined.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getEtcIndex(), new RequestCallBack<EtcIndexBean>(false) {

            @Override
            protected void onSuccess(EtcIndexBean response) {
                etcIndexBean = response;
                if(etcIndexBean!=null&&!TextUtils.isEmpty(etcIndexBean.getText())){
                    tv_webview.setText(Html.fromHtml("<u>" + etcIndexBean.getText() + "</u>"));
                    Glide.with(context).load(etcIndexBean.getImg()).into(image);
                }
            }

            @Override
            protected void onFailed(String message) {
                carHintPopup.showPopupWindow(message);
                if(message.equals("401")){//登录过期了
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }


    private void initEngKeyboardView() {
        // Loads the province-style layout for the first character and the letter and digit layout
        // for the rest, both from XML resources.
        carKeyboard.setKeyboard(new Keyboard(context, R.xml.car_keyboard_view));

        engAndNumKeyboard.setKeyboard(new Keyboard(context, R.xml.eng_num_keyboard_view));
        engAndNumKeyboard.setEnabled(true);
        // Consuming ACTION_MOVE keeps finger drags from reaching this KeyboardView. Every other
        // action returns false and is handled normally.
        engAndNumKeyboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Only onKey does any work in either listener; the swipe, press, release and text callbacks
     * are empty.
     */
    private void setKeyboardListener() {
        carKeyboard.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void swipeUp() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // The cancel code is ignored on both keyboards.
                if(primaryCode==Keyboard.KEYCODE_CANCEL){//确定按钮

                }else {
                    //其他按钮
                    try {
                        // The delete code and -35 clear tv_1 and leave this keyboard open. Any
                        // other code is cast to a char and placed in tv_1 (code 65 becomes "A"),
                        // and input then moves on to engAndNumKeyboard.
                        if(primaryCode == Keyboard.KEYCODE_DELETE||primaryCode == -35){
                            tv_1.setText("");
                        }else {
                            String inputStr = Character.toString((char)primaryCode);
                            tv_1.setText(inputStr);
                            carKeyboard.setVisibility(View.GONE);
                            engAndNumKeyboard.setVisibility(View.VISIBLE);
                            iv_hide_keyboard.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        engAndNumKeyboard.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void swipeUp() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if(primaryCode==Keyboard.KEYCODE_CANCEL){//确定按钮

                }else {
                    //其他按钮
                    try {
                        // Delete removes the last character of carStr, so "AB12" becomes "AB1".
                        // When carStr is already empty, it instead clears tv_1 and switches back
                        // to carKeyboard so the first character can be retyped.
                        if(primaryCode == Keyboard.KEYCODE_DELETE||primaryCode == -35){//删除
                            if (!TextUtils.isEmpty(carStr)) {
                                carStr = carStr.substring(0,carStr.length()-1);
                                setcarView();
                            }else {
                                carKeyboard.setVisibility(View.VISIBLE);
                                engAndNumKeyboard.setVisibility(View.GONE);
                                iv_hide_keyboard.setVisibility(View.VISIBLE);
                                tv_1.setText("");
                            }
                        }else {
                            // Keys beyond 7 characters for type 2, or 6 for the other types, are
                            // silently dropped. This keeps carStr within the lengths setcarView
                            // handles.
                            if (type == 2) {
                                if(carStr.length()<7){
                                    carStr = carStr+Character.toString((char)primaryCode);
                                    setcarView();
                                }
                            }else {
                                if(carStr.length()<6){
                                    carStr = carStr+Character.toString((char)primaryCode);
                                    setcarView();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置车牌
     */
    private void setcarView() {
        // Writes character i of carStr into box i+2 and blanks the remaining boxes; for example,
        // "AB1" fills tv_2 to tv_4 and clears tv_5 to tv_8. Lengths 0 to 7 are covered, and any
        // other length leaves the boxes unchanged.
        switch (carStr.length()){
            case 0:
                tv_2.setText("");
                tv_3.setText("");
                tv_4.setText("");
                tv_5.setText("");
                tv_6.setText("");
                tv_7.setText("");
                tv_8.setText("");
                break;
            case 1:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText("");
                tv_4.setText("");
                tv_5.setText("");
                tv_6.setText("");
                tv_7.setText("");
                tv_8.setText("");
                break;
            case 2:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText(carStr.substring(1,2));
                tv_4.setText("");
                tv_5.setText("");
                tv_6.setText("");
                tv_7.setText("");
                tv_8.setText("");
                break;
            case 3:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText(carStr.substring(1,2));
                tv_4.setText(carStr.substring(2,3));
                tv_5.setText("");
                tv_6.setText("");
                tv_7.setText("");
                tv_8.setText("");
                break;
            case 4:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText(carStr.substring(1,2));
                tv_4.setText(carStr.substring(2,3));
                tv_5.setText(carStr.substring(3,4));
                tv_6.setText("");
                tv_7.setText("");
                tv_8.setText("");
                break;
            case 5:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText(carStr.substring(1,2));
                tv_4.setText(carStr.substring(2,3));
                tv_5.setText(carStr.substring(3,4));
                tv_6.setText(carStr.substring(4,5));
                tv_7.setText("");
                tv_8.setText("");
                break;
            case 6:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText(carStr.substring(1,2));
                tv_4.setText(carStr.substring(2,3));
                tv_5.setText(carStr.substring(3,4));
                tv_6.setText(carStr.substring(4,5));
                tv_7.setText(carStr.substring(5,6));
                tv_8.setText("");
                break;
            case 7:
                tv_2.setText(carStr.substring(0,1));
                tv_3.setText(carStr.substring(1,2));
                tv_4.setText(carStr.substring(2,3));
                tv_5.setText(carStr.substring(3,4));
                tv_6.setText(carStr.substring(4,5));
                tv_7.setText(carStr.substring(5,6));
                tv_8.setText(carStr.substring(6,7));
                break;
        }
    }

}
