/*
 * Static factories that each inflate a layout into a new Dialog, wire its taps, show it and then
 * size its window from the device width. Each returns the already-shown Dialog so the caller can
 * dismiss it. Taps that carry a callback call the optional DialogInterface.OnClickListener first
 * and then dismiss; the other taps only dismiss. No state is kept between calls.
 */
package com.valdato.xxgreenenergy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.OrderCoupon;
import com.valdato.xxgreenenergy.entity.TodayOrderBean;
import com.valdato.xxgreenenergy.ui.order.OrderCouponAdapter;
import com.valdato.xxgreenenergy.ui.powerstation.TodayOrderAdapter;
import com.valdato.xxgreenenergy.widget.NoScrollRecycleView;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.List;

public class CommenDialog {
    /**
     * Update prompt in which type 0 makes it mandatory: no close icon, and not cancelable by the
     * back key or an outside touch. Any other type allows closing. type is also the value passed
     * to the listener as which.
     */
    public static Dialog showUpdateVersionDialog(Context context, final int type, String content
            , String version, final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.updatedialog);
        View view = View.inflate(context, R.layout.update_layout, null);
        dialog.setContentView(view);
        TextView tv = (TextView) view.findViewById(R.id.tv_message);
        TextView trueBtn = view.findViewById(R.id.bt_true);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        if (type == 0)
            ivCancel.setVisibility(View.GONE);
        else ivCancel.setVisibility(View.VISIBLE);
        tv.setText(StringUtils.isEmptyStr(content, ""));
        // Example: version "2.3" is shown as "v2.3"; a null version shows "vnull".
        tvVersion.setText("v" + version);
        trueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives type, so one handler can tell a forced update from an
                    // optional one.
                    listener.onClick(dialog, type);
                }
                dialog.dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (type == 0) {
            // A non-cancelable dialog also ignores outside touches, so for type 0 only the confirm
            // tap closes it.
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the search key; any other key, including back, falls
                // through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both sides come from the device width, so the window is square. A 1080-pixel phone gives
        // 864 x 864; a 1600-pixel tablet gives 640 x 640.
        if (DeviceUtils.isTabletDevice(context)) {
            lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.4);
            lp.height = (int) (DeviceUtils.deviceWidth(context) * 0.4);
        } else {
            lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.8);
            lp.height = (int) (DeviceUtils.deviceWidth(context) * 0.8);
        }
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /***
     * 常规dialog
     *
     * @param context
     *            上下文
     * @param title
     *            dialog的标题
     * @param content
     *            dialog的内容
     */
    public static Dialog showAlertDialog(Context context, String title, String content, final DialogInterface.OnClickListener listener) {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_alert, null);
        final TextView tv = (TextView) layout.findViewById(R.id.show_txt);
        TextView titleText = (TextView) layout.findViewById(R.id.show_title);
        titleText.setText(title);

        Button btn_confirm = (Button) layout.findViewById(R.id.app_yes);
        Button btn_cancel = (Button) layout.findViewById(R.id.app_no);

        tv.setText(content);
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        Window dialog_window = dialog.getWindow();
        // Clears the decor view's padding so the layout is not inset inside the sized window.
        dialog_window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = dialog_window.getAttributes();
        // Example: a device width of 1080 gives 756 pixels; the height follows the content.
        lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.7); // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        dialog_window.setAttributes(lp);
        // Cancel closes without calling the listener, so only confirm reaches the caller.
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is always 0 here.
                    listener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /***
     * 显示订单dialog
     *
     * @param context
     *            上下文
     */
    public static Dialog showOrders(Context context, List<TodayOrderBean> todayOrderBeans) {
        // Read-only list with no buttons; it closes by the back key, since it is cancelable, or
        // through the returned Dialog.
        final LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.layout_orders_alert, null);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new TodayOrderAdapter(R.layout.item_todayorder, todayOrderBeans));
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        Window dialog_window = dialog.getWindow();
        // Clears the decor padding so the 70% width is not reduced by the window's insets.
        dialog_window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = dialog_window.getAttributes();
        lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.7); // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        dialog_window.setAttributes(lp);
        return dialog;
    }

    /**
     * 提示对话框，点击内容触发一个点击事件，yes/no 关闭对话框
     *
     * @param context
     * @param content
     * @param listener yes的回调
     * @return
     */
    public static Dialog showSaveImgDialog(Context context, String content, final DialogInterface.OnClickListener listener) {
        // Bottom sheet in which tapping the content text is the action and app_no only closes.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_alert_saveimg, null);
        final TextView tv = (TextView) layout.findViewById(R.id.show_txt);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.app_no);

        tv.setText(content);
        final Dialog dialog = new Dialog(context, R.style.Loading_dialog);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        Window dialog_window = dialog.getWindow();
        dialog_window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = dialog_window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        // BOTTOM gravity with MATCH_PARENT width makes a full-width strip along the bottom of the
        // screen.
        dialog_window.setGravity(Gravity.BOTTOM);
        dialog_window.setAttributes(lp);

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content text acts as the confirm control: it calls the listener with 0, then closes.
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * 显示身份证弹窗dialog
     *
     * @param context
     * @param content     内容
     * @param noText      左边文字
     * @param yesListener 点击内容的回调
     * @param noListener  点击左边文字的回调
     */
    public static Dialog showSelIdCardDialog(Context context, String content, String noText, final DialogInterface.OnClickListener yesListener, final DialogInterface.OnClickListener noListener) {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_alert_saveimg, null);
        final TextView tv = layout.findViewById(R.id.show_txt);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.app_no);
        // Both texts are recolored to the app text color; showSaveImgDialog keeps the colors from
        // the layout.
        tv.setTextColor(context.getResources().getColor(R.color.text_color));
        btn_cancel.setTextColor(context.getResources().getColor(R.color.text_color));
        tv.setText(content);
        // The left text is replaced by the caller's noText, so its label depends on the caller.
        btn_cancel.setText(noText);
        final Dialog dialog = new Dialog(context, R.style.Loading_dialog);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        Window dialog_window = dialog.getWindow();
        dialog_window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = dialog_window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        dialog_window.setGravity(Gravity.BOTTOM);
        dialog_window.setAttributes(lp);

        // The left text reports through noListener before closing, so the caller can tell the two
        // choices apart by which listener fires.
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        // Tapping the content calls yesListener with 0, then closes; either listener may be null.
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yesListener != null) {
                    yesListener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Titled two-button prompt; only the positive text calls the listener, with which 0. It uses
     * the same square sizing as the update dialog but is always cancelable.
     */
    public static Dialog showHintDialog(Context context, String title, String content, final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.color_dialog);
        View view = View.inflate(context, R.layout.layout_colordialog, null);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.text_content);
        TextView trueBtn = view.findViewById(R.id.text_positive);
        TextView falseBtn = view.findViewById(R.id.text_negative);
        tv_title.setText(title);
        tv_content.setText(content);
        trueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        // The negative text only closes; no callback reaches the caller.
        falseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes the search key while letting back and other keys behave normally.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Square window from the device width: 40% on tablets, 80% otherwise, for example 864 x
        // 864 on a 1080-pixel phone.
        if (DeviceUtils.isTabletDevice(context)) {
            lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.4); // 宽度
            lp.height = (int) (DeviceUtils.deviceWidth(context) * 0.4); // 高度
        } else {
            lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.8); // 宽度
            lp.height = (int) (DeviceUtils.deviceWidth(context) * 0.8); // 高度
        }
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /***
     * 显示当前付款步骤中的优惠劵列表dialog
     *
     * @param context
     *            上下文
     */
    public static Dialog showCouponList(final Context context, List<OrderCoupon> orderCoupons) {
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        final LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.layout_orderscoupon_alert, null);
        NoScrollRecycleView recyclerView = (NoScrollRecycleView) layout.findViewById(R.id.recycleview);
        TextView tvDismiss = layout.findViewById(R.id.tvDismiss);
        // The list shows the given coupons as passed; this dialog does not select or change any
        // coupon.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new OrderCouponAdapter(R.layout.ordercoupon_item, orderCoupons));
        // The dismiss text only closes; no result is reported.
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        Window dialog_window = dialog.getWindow();
        // Anchored to the bottom and, below, sized to the full device width in pixels, with the
        // height following the list.
        dialog_window.setGravity(Gravity.BOTTOM);
        dialog_window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = dialog_window.getAttributes();
        lp.width = DeviceUtils.deviceWidth(context); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog_window.setAttributes(lp);
        return dialog;
    }

    /**
     * Blocking wait dialog. It is not cancelable, so back and outside touches do nothing; it
     * closes only through its cancel text or a dismiss() call on the returned Dialog.
     */
    public static Dialog showWaitDialog(Context context, final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        View view = View.inflate(context, R.layout.wait_dialog, null);
        dialog.setContentView(view);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the caller can stop the pending work while
                // the dialog is still up.
                if(listener!=null){
                    listener.onClick(dialog,0);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes the search key; back is already blocked by setCancelable(false).
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 70% of device width, for example 756 pixels on a 1080-pixel screen; the height wraps the
        // content.
        lp.width = (int) (DeviceUtils.deviceWidth(context) * 0.7); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        return dialog;
    }
}
