/*
 * Gives every screen the same start: onCreate stacks a top bar built in code over the screen's own
 * layout, binds the views, fills the shared fields, joins ActivityManager and, if asked, EventBus,
 * and only then runs initView and initData. Screens show the bar through initTopbar, whose
 * setTitle reaches the bar's title through onTitleChanged. onDestroy undoes the registrations, and
 * the readyGo helpers start other screens with optional extras.
 */
package com.fenrafen.baselibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.fenrafen.baselibrary.utils.SPUtils;
import com.fenrafen.baselibrary.utils.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every activity: lays the top bar (hidden until initTopbar) above the layout of
 * setLayout(), binds the views, and then calls initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate, before initView, so subclasses and inner classes can use
     * it as a Context.
     */
    protected Context context;
    protected SPUtils spUtils;
    /**
     * Created in onCreate, so loadingShow works only from initView onwards.
     */
    protected LoadingDialog loading;
    /**
     * Right icon of the top bar, hidden until a screen shows it.
     */
    protected ImageView rightImg;
    /**
     * Root view of the top bar.
     */
    protected View top_root_view;

    private TextView topTitle;
    private TextView topRightText;
    private View topDivider;

    protected abstract int setLayout();

    protected abstract boolean isBindEventBus();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        top_root_view = createTopbar();
        // Hidden at first, so a screen that never calls initTopbar shows only its own layout.
        top_root_view.setVisibility(View.GONE);
        root.addView(top_root_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated against the root for its layout params but not attached, then added with zero
        // height and weight 1 so it fills whatever height the bar leaves.
        View content = getLayoutInflater().inflate(setLayout(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        context = this;
        spUtils = SPUtils.getInstance(this);
        loading = new LoadingDialog(this);
        // All registrations happen before initView, so a screen is already listed and subscribed
        // when its own setup code runs.
        ActivityManager.getActivityManager().addActivity(this);
        if (isBindEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Runs last, so both methods can rely on every field above being set.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked rather than tied to isBindEventBus, so unregistering also covers a screen that
        // registered itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getActivityManager().removeActivity(this);
        // Closing the dialog here keeps it from outliving its activity's window.
        loadingDismiss();
    }

    /**
     * Shows the top bar with a back button, the title and an optional right text.
     *
     * @param titleRes          title string
     * @param rightTextRes      right text string; an empty string shows none
     * @param rightTextColorRes colour of the right text, 0 for the default
     * @param rightClick        click on the right text, may be null
     * @param noDivider         true for screens whose content starts right under the bar (a web
     *                          page, a tab strip): the bar then draws no bottom line
     */
    protected void initTopbar(int titleRes, int rightTextRes, int rightTextColorRes, View.OnClickListener rightClick, boolean noDivider) {
        top_root_view.setVisibility(View.VISIBLE);
        setTitle(titleRes);
        // The text comes from the resource; when it is empty the right text is hidden and no
        // colour is applied.
        String rightText = getString(rightTextRes);
        if (rightText.isEmpty()) {
            topRightText.setVisibility(View.GONE);
        } else {
            topRightText.setVisibility(View.VISIBLE);
            topRightText.setText(rightText);
            // A colour resource of 0 means none was given, so a fixed default colour is used
            // instead.
            topRightText.setTextColor(rightTextColorRes == 0 ? 0xFF333333 : getResources().getColor(rightTextColorRes));
        }
        // Set even when hidden or null, which clears a listener left by an earlier call.
        topRightText.setOnClickListener(rightClick);
        topDivider.setVisibility(noDivider ? View.GONE : View.VISIBLE);
    }

    /**
     * Every title change, including setTitle of a web page, is shown in the top bar.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (topTitle != null) {
            topTitle.setText(title);
        }
    }

    private View createTopbar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(0xFFFFFFFF);

        FrameLayout row = new FrameLayout(this);
        bar.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(48)));

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextSize(15);
        back.setTextColor(0xFF333333);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back text sits at the start and goes through onBackPressed, so screens that override
        // it, such as the web page, handle this button too.
        row.addView(back, new FrameLayout.LayoutParams(Util.dp2px(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        topTitle = new TextView(this);
        topTitle.setTextSize(18);
        topTitle.setTextColor(0xFF333333);
        topTitle.setSingleLine(true);
        topTitle.setEllipsize(android.text.TextUtils.TruncateAt.END);
        topTitle.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal side margins keep the title centred in the row, and the ellipsis cuts a long title
        // to one line.
        titleParams.leftMargin = Util.dp2px(96);
        titleParams.rightMargin = Util.dp2px(96);
        row.addView(topTitle, titleParams);

        LinearLayout right = new LinearLayout(this);
        right.setGravity(Gravity.CENTER_VERTICAL);
        topRightText = new TextView(this);
        topRightText.setTextSize(15);
        topRightText.setGravity(Gravity.CENTER);
        topRightText.setPadding(Util.dp2px(15), 0, Util.dp2px(15), 0);
        topRightText.setVisibility(View.GONE);
        right.addView(topRightText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightImg = new ImageView(this);
        rightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImg.setPadding(Util.dp2px(12), Util.dp2px(12), Util.dp2px(12), Util.dp2px(12));
        rightImg.setVisibility(View.GONE);
        right.addView(rightImg, new LinearLayout.LayoutParams(Util.dp2px(48), ViewGroup.LayoutParams.MATCH_PARENT));
        // The right text and icon share one end-aligned group, so showing both puts the icon after
        // the text.
        row.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        topDivider = new View(this);
        topDivider.setBackgroundColor(0xFFE5E5E5);
        bar.addView(topDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return bar;
    }

    protected void readyGo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void readyGo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle just starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> cls) {
        // Starts the next screen first, then finishes this one, so back from the new screen does
        // not return here.
        readyGo(cls);
        finish();
    }

    protected void readyGoThenKill(Class<?> cls, Bundle bundle) {
        readyGo(cls, bundle);
        finish();
    }

    protected void readyGoForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void readyGoForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void loadingShow() {
        loadingShow("正在加载...");
    }

    protected void loadingShow(String msg) {
        loading.show(msg);
    }

    protected void loadingDismiss() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // from onDestroy and page callbacks alike.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * A new view for an adapter's empty state, showing the given picture.
     */
    protected View getEmptyLayout(int drawableRes) {
        // Returns a new view on every call, since a view can belong to only one parent.
        ImageView empty = new ImageView(this);
        empty.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        empty.setImageResource(drawableRes);
        return empty;
    }
}
