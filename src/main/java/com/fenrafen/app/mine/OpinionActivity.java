/*
 * Runs a feedback screen. It loads feedback categories from the server into a three-column grid
 * where one can be selected, counts the characters typed into the content box, and lets the user
 * attach images one at a time through a popup and an image picker. Each picked image is uploaded
 * right away, and only the URL the server returns is kept. On confirm, `submit` posts the selected
 * category, the text and the image URLs, each group joined with commas. `typeList` and `imgList`
 * are shared between the adapters, the click handlers and `submit`, so changing either list and
 * then notifying its adapter is how the UI stays in step. A "401" failure from any request opens
 * the login screen and calls `finishAllActivity`.
 */
package com.fenrafen.app.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.popupwindow.AddImgPopup;
import com.fenrafen.app.utilsactivity.PhotoViewActivity;
import com.fenrafen.app.utils.Contacts;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.UpdateBean;
import com.fenrafen.baselibrary.glide.GlideImageLoader;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.permission.PermissionUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity implements AddImgPopup.SelectImgCallBack {

    /**
     * Passed to `AddImgPopup` as its root view when the popup is built in `initView`.
     */
    @BindView(R.id.root_view)
    LinearLayout root_view;

    /**
     * Category grid. Its layout manager and adapter are set only after the category request
     * succeeds, so it stays empty until then.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Shows the live count as "n/200", updated by the `TextWatcher` in `initView`.
     */
    @BindView(R.id.tv_content_num)
    TextView tv_content_num;

    @BindView(R.id.tv_addImg)
    TextView tv_addImg;

    /**
     * Horizontal strip of uploaded images, backed by `imgList`.
     */
    @BindView(R.id.imgRecycler)
    RecyclerView imgRecycler;
    /**
     * One entry per category string from the server. The adapter reads the select flags when
     * drawing, and `submit` reads them when building the request.
     */
    private List<FeedbackType> typeList = new ArrayList<>();
    /**
     * Relative URLs returned by `updateImg`. This same list object backs `ImgRecyclerAdapter`, so
     * adding or removing here and then notifying the adapter refreshes the strip. `submit` joins
     * it with commas.
     */
    private List<String> imgList = new ArrayList<>();


    private ImgRecyclerAdapter imgRecyclerAdapter;
    private AddImgPopup addImgPopup;

    /**
     * Returns false, so `BaseActivity` is told this screen does not bind to the event bus.
     */
    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.opinion_activity;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.opinion, R.string.empty, 0, null, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecycler.setLayoutManager(layoutManager);
        // Leaves a 10dp horizontal gap between thumbnails and no vertical gap.
        imgRecycler.addItemDecoration(new SpacingItemDecoration(Util.dp2px(10), 0));

        // The adapter gets the `imgList` reference itself, not a copy made here, which is what
        // lets later `imgList.add`/`remove` calls show up after a notify.
        imgRecyclerAdapter = new ImgRecyclerAdapter(imgList);
        imgRecycler.setAdapter(imgRecyclerAdapter);

        // Built once and reused each time the add-image button is allowed through. This activity
        // receives the camera or gallery choice through `SelectImgCallBack`.
        addImgPopup = new AddImgPopup(context, root_view, this);


        // Configures the `ImagePicker` singleton before any picker can be launched from this
        // screen.
        initImagePicker();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Recomputed on every change from the full text, so typing "hello" shows "5/200",
                // and pasting or deleting gives the right count too.
                tv_content_num.setText(charSequence.length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Sets options on the shared `ImagePicker` instance. Single-select mode means a result carries
     * one image, which is why `onActivityResult` reads only the first item.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                  //不显示拍照按钮
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);                        //不允许裁剪
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
    }

    @Override
    protected void initData() {
        // Requests the category names. On success, each string becomes an unselected
        // `FeedbackType`, and the grid is set up around them.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getFeedbackType(),
                new RequestCallBack<List<String>>() {

            @Override
            protected void onSuccess(List<String> list) {
                // A null or empty list returns before any layout manager or adapter is attached,
                // leaving the grid blank.
                if (list == null || list.size() <= 0){
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    FeedbackType feedbackType = new FeedbackType();
                    feedbackType.setText(list.get(i));
                    typeList.add(feedbackType);
                }

                // The grid is built here, not in `initView`, so it appears only once there is data
                // to show.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                int margin = Util.dp2px(15);
                recyclerView.addItemDecoration(
                        new GridSpacingItemDecoration(3, margin, false));
                final RecyclerViewAdapter adapter = new RecyclerViewAdapter(typeList);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Toggles with a single-select rule. Tapping a selected item clears it.
                        // Tapping an unselected item selects it and clears all others. Example
                        // with A selected: tapping C gives A off and C on; tapping C again leaves
                        // nothing selected.
                        if (typeList.get(position).isSelect()){
                            typeList.get(position).setSelect(false);
                        }else {
                            for (int i = 0; i < typeList.size(); i++) {
                                if (position == i){
                                    typeList.get(position).setSelect(true);
                                }else {
                                    typeList.get(i).setSelect(false);
                                }
                            }

                        }

                        // A full refresh is used because up to two rows (the old and the new
                        // choice) can change in one tap.
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            protected void onFailed(String message) {
                // Only the literal message "401" is handled: it starts the login screen and then
                // closes the managed activities. Any other failure leaves the grid empty without
                // feedback.
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();

                }
            }
        });
    }


    /**
     * Routes both bound clicks. Confirm goes straight to `submit`. Add-image first asks for camera
     * and storage permission and shows the popup only from the `Success` callback; a denial does
     * nothing.
     */
    @OnClick({R.id.tv_affirm, R.id.tv_addImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_affirm:
                submit();
                break;
            case R.id.tv_addImg:
                new PermissionUtil(context, new PermissionUtil.RequestPermissionCallBack() {
                    @Override
                    public void Success() {
                        addImgPopup.showPopupWindow();
                    }

                    @Override
                    public void failed() {

                    }
                }).requestPermission(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                });
                break;
        }
    }


    /**
     * Renders one category chip. Layout params are reset on every bind so the chip fills its grid
     * cell's width at a fixed 32dp height. The select flag chooses white text on one background or
     * grey text on another.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<FeedbackType, BaseViewHolder> {

        public RecyclerViewAdapter(List<FeedbackType> data) {
            super(R.layout.textview_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedbackType item) {
            // Replaces the item root's params with MATCH_PARENT width so the chip stretches across
            // the cell.
            helper.getView(R.id.item_view).setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView textView = helper.getView(R.id.textView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(32));
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);

            textView.setText(item.getText());
            if (item.isSelect()){
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.radius_45d08b_50);
            }else {
                textView.setTextColor(Color.parseColor("#616161"));
                textView.setBackgroundResource(R.drawable.radius_f4f4f4_50);
            }
        }
    }

    /**
     * Validates in a fixed order (category, then content), showing a toast and returning at the
     * first failure. Only then does it join the image URLs and post.
     */
    private void submit() {
        String type = "";
        // Joins the text of every selected category with commas, for example "A,C". The click
        // handler keeps at most one selected, so in practice this yields a single name or an empty
        // string.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).isSelect()){
                if (TextUtils.isEmpty(type)){
                    type = typeList.get(i).getText();
                }else {
                    type = type+","+typeList.get(i).getText();
                }
            }
        }

        if (TextUtils.isEmpty(type)){
            ToastUtil.showToast("请选择要反馈的意见");
            return;
        }

        String content = et_content.getText().toString();
        // `TextUtils.isEmpty` only rejects null or zero length, so text made only of spaces
        // passes.
        if (TextUtils.isEmpty(content)){
            ToastUtil.showToast("请输入建议内容");
            return;
        }

        String imgs = "";
        // Builds a comma-joined list, for example ["a.png","b.png"] becomes "a.png,b.png". With no
        // images, an empty string is sent.
        for (int i = 0; i < imgList.size(); i++) {
            if (TextUtils.isEmpty(imgs)){
                imgs = imgList.get(i);
            }else {
                imgs = imgs+","+imgList.get(i);
            }
        }


        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().subFeedback(type,content, imgs),
                new RequestCallBack<Object>(context) {
            @Override
            protected void onSuccess(Object o) {
                ToastUtil.showToast("提交成功");
                // Closes the screen only after the server accepts the feedback. On failure, the
                // typed text and images remain.
                finish();
            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();

                }
            }
        });

    }

    /**
     * A category label paired with its selection flag, which starts false.
     */
    private class FeedbackType{

        private boolean select = false;
        private String text;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Opens `ImageGridActivity` with "TAKE" set to true under `IMG_CAMERA`. The gallery path opens
     * the same activity with no bundle under `IMG_GALLERY`, and both results are handled the same
     * way below.
     */
    @Override
    public void onCameraImg() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAKE",true);
        readyGoForResult(ImageGridActivity.class,Contacts.IMG_CAMERA, bundle);
    }

    @Override
    public void onGalleryImg() {
        readyGoForResult(ImageGridActivity.class,Contacts.IMG_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Contacts.IMG_CAMERA:
            case Contacts.IMG_GALLERY:
                //添加图片返回
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null){
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        // Uses only the first image, in line with single-select mode, and skips it
                        // if its path is empty.
                        if (images.size()>0){
                            if (!TextUtils.isEmpty(images.get(0).path)){
                                updateImg(images.get(0).path);
                            }
                        }
                    }else {
                        ToastUtil.showToast("获取图片失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the file as a multipart part named "file" with type application/octet-stream. An
     * image appears in the strip only after the upload succeeds, when the returned URL is appended
     * to `imgList`.
     */
    private void updateImg(String path) {
        File file = new File(path);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file", file.getName(), requestBody);

        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().updataImg(body),
                new RequestCallBack<UpdateBean>(context) {
            @Override
            protected void onSuccess(UpdateBean updateBean) {

                imgList.add(updateBean.getUrl());
                imgRecyclerAdapter.notifyDataSetChanged();

            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();

                }
            }
        });
    }


    /**
     * Shows each uploaded image as a thumbnail with a delete button. Tapping the thumbnail opens a
     * full-screen viewer.
     */
    private class ImgRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImgRecyclerAdapter(List<String> data) {
            super(R.layout.item_select_img_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Stored URLs are relative, so the address of the server that returned them is
            // prepended here.
            GlideUtil.glideLoad(context, RetrofitFactory.baseUrl() + item, helper.getView(R.id.img));
            helper.getView(R.id.iv_delate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at click time rather than capturing the bind
                    // position, so the right entry is removed even after earlier rows were
                    // deleted. `notifyDataSetChanged` then rebinds every row.
                    imgList.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            helper.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",helper.getAdapterPosition());
                    // Passes the whole list, with the host the thumbnails use, and the tapped index
                    // so the viewer can open at the tapped image.
                    ArrayList<String> urls = new ArrayList<>();
                    for (String path : imgList) urls.add(RetrofitFactory.baseUrl() + path);
                    bundle.putStringArrayList("imgList", urls);
                    readyGo(PhotoViewActivity.class,bundle);
                }
            });
        }
    }
}
