package com.fenrafen.baselibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrafen.baselibrary.utils.Util;

/**
 * The loading dialog of the base classes and of RequestCallBack: a spinner over a short text,
 * built in code.
 */
public class LoadingDialog extends Dialog {

    private final Context owner;
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        owner = context;
        setCanceledOnTouchOutside(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = Util.dp2px(20);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(Util.dp2px(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(Util.dp2px(8));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(14);
        message.setPadding(0, Util.dp2px(10), 0, 0);
        message.setText("正在加载...");
        box.addView(message);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog with this text; a dialog already showing only changes its text.
     */
    public void show(String text) {
        message.setText(text);
        // A closing activity has no window left to show a dialog in.
        if (isShowing() || (owner instanceof Activity && ((Activity) owner).isFinishing())) {
            return;
        }
        show();
    }
}
