/*
 * Wraps a framework Dialog that shows a centered loading indicator with an optional message. The
 * constructor builds the dialog from the custom style and layout, and it blocks cancelling by
 * touching outside. It hides the message view when the message is empty. show looks up and starts
 * the indicator after showing the dialog. show and cancel each check the showing state first, and
 * they print exceptions instead of propagating them.
 */
package com.valdato.xxgreenenergy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.valdato.xxgreenenergy.R;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.Objects;

public class LoadingDialog {

    private Dialog dialog;

    private AVLoadingIndicatorView indicator;

    public LoadingDialog(Context context, String msg) {
        dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        dialog.setContentView(R.layout.loading_dialog);// 设置布局
        Window window = dialog.getWindow();
        // Throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(window).getAttributes().gravity = Gravity.CENTER;
        TextView loadingTv = dialog.findViewById(R.id.id_tv_loadingmsg);
        dialog.setCanceledOnTouchOutside(false);
        if (loadingTv != null) {
            if (!StringUtils.isEmpty(msg)) {
                loadingTv.setVisibility(View.VISIBLE);
                loadingTv.setText(msg);
            } else {
                loadingTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 会话窗口是否打开
     *
     */
    private boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * 设置文本
     *
     */
    public Dialog setMessage(String msg) {
        // Only the text changes here. Visibility stays as the constructor set it, so a view hidden
        // for an empty initial message stays hidden.
        TextView loadingTv = dialog.findViewById(R.id.id_tv_loadingmsg);
        if (loadingTv != null) {
            loadingTv.setText(msg);
        }
        return dialog;
    }

    /**
     * 打开会话窗口
     *
     */
    public void show() {
        try {
            if (!isDialogShowing()) {
                if (dialog != null) {
                    dialog.show();
                    indicator = dialog.findViewById(R.id.avi);
                    indicator.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消会话窗口
     *
     */
    public void cancel() {
        try {
            if (isDialogShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
