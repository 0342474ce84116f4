/*
 * Builds a popup with a vertical list of Data rows and an optional cancel text, and forwards
 * item-child clicks to a listener the caller supplies. The full constructor sets up the window,
 * inflates the choice layout and wires the adapter. The short constructor uses wrap-content size
 * and no listener. show() dims the host Activity and the dismiss listener undoes it; the caller
 * displays the popup, and the cancel text closes it.
 */
package com.valdato.xxgreenenergy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.Data;
import com.valdato.xxgreenenergy.ui.powerstation.ChoiceAdapter;

import java.util.List;

public class ChoicePopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRecycle;
    private ChoiceAdapter mAdapter;
    private TextView mTvCancle;
    private int mScreenWidth;
    private int mScreenHeight;
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.BOTTOM;

    /**
     * @param context
     * @param showCancel  是否显示取消
     * @param datas
     * @param title       显示的标题
     * @param listener
     * @param width
     * @param height
     */
    public ChoicePopup(Context context, boolean showCancel, List<Data> datas, String title, int width, int height,
                       final BaseQuickAdapter.OnItemChildClickListener listener) {
        this.mContext = context;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The size that takes effect is the width and height arguments, which are set after these
        // two calls.
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(width);
        setHeight(height);
        setAnimationStyle(R.style.popwindow_anim_style);
        // A non-null background lets the popup close on outside touches on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closes, including through the cancel
                // text.
                backgroundAlpha(1f);
            }
        });
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.choice_pop, null));
        mTvCancle = (TextView) this.getContentView().findViewById(R.id.tv_cancle);
        // GONE also removes the cancel text's space from the layout, not just its drawing.
        if (showCancel)
            mTvCancle.setVisibility(View.VISIBLE);
        else mTvCancle.setVisibility(View.GONE);
        mRecycle = (RecyclerView) this.getContentView().findViewById(R.id.recycleview);
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        // The caller's list goes to the adapter as given, so click positions match its indexes.
        mAdapter = new ChoiceAdapter(R.layout.item_choice, datas);
        mRecycle.setAdapter(mAdapter);
        // Nothing here dismisses on an item click; closing the popup is left to whoever holds it.
        mAdapter.setOnItemChildClickListener(listener);
        mTvCancle.setOnClickListener(this);
    }

    public ChoicePopup(Context context, boolean showCancel, List<Data> datas, String title) {
        // Passes null as the listener, so this constructor gives the rows no child-click handler.
        this(context, showCancel, datas, title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }


    /**
     * 显示popupWindow时调暗背景
     */
    public void show() {
        // Only dims the Activity window; the popup still has to be shown by the caller.
        backgroundAlpha(0.5f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // dismiss() fires the OnDismissListener, which restores the background alpha.
                dismiss();
                break;
        }
    }
}
