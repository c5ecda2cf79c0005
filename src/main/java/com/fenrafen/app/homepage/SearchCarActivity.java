/*
 * Lets the user enter a plate number with two on-screen KeyboardViews and look up an order for it,
 * and lists phone numbers from the server in a two-column grid. carKeyboard is shown while the
 * field is empty and engAndNumKeyboard once it holds text. The TextWatcher and the touch listener
 * on et_input both switch between them, and the key listeners edit the field through setText so
 * the watcher runs after every key. Pressing query sends the trimmed text to getOrderNo. On
 * success the returned orderNumber is passed on as "billCode" to OrderDetailActivity. getPhone
 * fills the grid; tapping a number opens the dialer.
 */
package com.fenrafen.app.homepage;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.order.OrderDetailActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.customview.LastInputEditText;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchCarActivity extends BaseActivity {
    @BindView(R.id.et_input)
    LastInputEditText et_input;
    @BindView(R.id.phoneRecycler)
    RecyclerView phoneRecycler;
    private PhoneListAdapter phoneListAdapter;
    /**
     * Starts as the empty list handed to the adapter in initView; getPhone replaces the reference
     * only when the server returns a non-empty list.
     */
    private List<String> phoneList=new ArrayList<>();
    @BindView(R.id.iv_hide_keyboard)
    ImageView iv_hide_keyboard;
    @BindView(R.id.engAndNumKeyboard)
    KeyboardView engAndNumKeyboard;
    @BindView(R.id.carKeyboard)
    KeyboardView carKeyboard;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_car;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.tinchejiaofei,R.string.empty,0,null,false);
        top_root_view.setBackgroundResource(R.color.color_f8f8f8);
        // No soft keyboard is wanted here; input comes only from the two KeyboardViews below.
        Util.hideSoftIput(context,et_input);
        initEngKeyboardView();
        setKeyboardListener();

        GridLayoutManager manager=new GridLayoutManager(context,2);
        phoneRecycler.setLayoutManager(manager);
        phoneRecycler.addItemDecoration(new GridSpacingItemDecoration(2, Util.dp2px(15),false));
        phoneListAdapter = new PhoneListAdapter(phoneList);
        phoneRecycler.setAdapter(phoneListAdapter);
    }

    @Override
    protected void initData() {
        getPhone();
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change shows the hide button again, even after iv_hide_keyboard hid
                // everything. The length check then picks the keyboard: 0 characters shows
                // carKeyboard, 1 or more shows engAndNumKeyboard.
                iv_hide_keyboard.setVisibility(View.VISIBLE);
                if (s.length()<1){
                    carKeyboard.setVisibility(View.VISIBLE);
                    engAndNumKeyboard.setVisibility(View.GONE);

                }else {
                    carKeyboard.setVisibility(View.GONE);
                    engAndNumKeyboard.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                iv_hide_keyboard.setVisibility(View.VISIBLE);
                // Same choice as in the TextWatcher, so touching the field after hiding restores
                // the keyboard that fits the current text.
                if (TextUtils.isEmpty(et_input.getText().toString())) {
                    carKeyboard.setVisibility(View.VISIBLE);
                    engAndNumKeyboard.setVisibility(View.GONE);
                } else {
                    carKeyboard.setVisibility(View.GONE);
                    engAndNumKeyboard.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch to the EditText itself, so it still gets its
                // normal touch handling.
                return false;
            }
        });
    }

    private void initEngKeyboardView(){
        //车牌键盘
        carKeyboard.setKeyboard(new Keyboard(context, R.xml.car_keyboard_view));

        //英文和数字键盘
        engAndNumKeyboard.setKeyboard(new Keyboard(context, R.xml.eng_num_keyboard_view));
        engAndNumKeyboard.setEnabled(true);

        // A KeyboardView has no scroll to lose here, so swallowing only ACTION_MOVE keeps drags
        // from reaching the keys, while down and up still press them.
        engAndNumKeyboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });
    }

    private void setKeyboardListener(){
        carKeyboard.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // KEYCODE_CANCEL does nothing, delete and -35 empty the field, and any other code
                // sets the whole field to that one character.
                switch (primaryCode) {
                    case Keyboard.KEYCODE_CANCEL:
                        break;
                    case Keyboard.KEYCODE_DELETE:
                    case -35:
                        try {
                            et_input.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            // This replaces rather than appends. The resulting length of 1 makes
                            // the TextWatcher swap in engAndNumKeyboard for the following keys.
                            et_input.setText(Character.toString((char) primaryCode));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });


        engAndNumKeyboard.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // The text is trimmed before editing, so leading or trailing spaces are dropped by
                // the next key press.
                String inputTxt = et_input.getText().toString().trim();
                switch (primaryCode) {
                    case Keyboard.KEYCODE_CANCEL:
                        break;
                    case Keyboard.KEYCODE_DELETE:
                    case -35:
                        try {
                            // Removes the last character, for example "A12" becomes "A1". On an
                            // empty field substring(0, -1) throws, the catch prints it, and the
                            // text stays empty. Deleting the last character makes the watcher
                            // bring back carKeyboard.
                            et_input.setText(inputTxt.substring(0, inputTxt.length() - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            // The key code is taken directly as a char and appended, for example
                            // "A1" plus code '2' gives "A12".
                            char key = (char) primaryCode;
                            et_input.setText(inputTxt + key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });

    }

    @OnClick({R.id.tv_query, R.id.iv_hide_keyboard})
    public void onClick(View view) {
        // The default case comes first but still only runs for ids other than the two listed.
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_query:
                pay();
                break;
            case R.id.iv_hide_keyboard:
                // Hides both keyboards and the button itself; typing or touching the field shows
                // them again.
                carKeyboard.setVisibility(View.GONE);
                engAndNumKeyboard.setVisibility(View.GONE);
                iv_hide_keyboard.setVisibility(View.GONE);
                break;
        }
    }

    private void pay() {
        // The trimmed text is the key sent to the server, and an empty key stops here with a toast
        // before any request is made.
        String key = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast("请输入车牌号");
            return;
        }
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getOrderNo(key), new RequestCallBack<Object>(context) {
            @Override
            protected void onSuccess(Object object) {
                // The callback is typed as Object, so the body is turned into a Gson tree to read
                // the orderNumber field.
                JsonObject asJsonObject = new Gson().toJsonTree(object).getAsJsonObject();
                // A null or absent orderNumber (the tree drops nulls) leaves the user on this
                // screen with no message.
                if (asJsonObject.has("orderNumber") && !asJsonObject.get("orderNumber").isJsonNull()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("billCode",asJsonObject.get("orderNumber").getAsString());
                    // The order number travels under the key "billCode", which OrderDetailActivity
                    // must read under that same name.
                    readyGoThenKill(OrderDetailActivity.class, bundle);
                }
            }

            @Override
            protected void onFailed(String failCode) {
                //401失效
                if (failCode.equals("401")) {
                    context.startActivity(new Intent(context, LoginRegisterActivity.class));
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    private void getPhone(){
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getPhone(),new RequestCallBack<List<String>>() {
            @Override
            protected void onSuccess(List<String> phones) {
                // A null or empty reply leaves the grid as it was.
                if (phones!=null&&phones.size()>0){
                    phoneList=phones;
                    // setNewData gives the adapter the new list and refreshes the grid.
                    phoneListAdapter.setNewData(phoneList);
                }
            }

            @Override
            protected void onFailed(String failCode) {
                //401失效
                if (failCode.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * Binds one phone string per grid cell, using item_phone_list_layout.
     */
    private class PhoneListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

        public PhoneListAdapter(List<String> data) {
            super(R.layout.item_phone_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            TextView tv_phone=helper.getView(R.id.tv_phone);
            tv_phone.setText(item);
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call; the item is used as-is after "tel:".
                    Intent intent=new Intent(Intent.ACTION_DIAL);
                    Uri data=Uri.parse("tel:"+item);
                    intent.setData(data);
                    startActivity(intent);
                }
            });
        }
    }
}
