/*
 * Shows a popup list of Data rows using the same layout and adapter as ChoicePopup, without wiring
 * a cancel control, and passes item-child clicks to the caller's listener. The constructor sets up
 * the window and the adapter. show() dims the host Activity and the dismiss listener restores it;
 * displaying and closing the popup is left to the caller.
 */
package com.valdato.xxgreenenergy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.Data;
import com.valdato.xxgreenenergy.ui.powerstation.ChoiceAdapter;

import java.util.List;

public class SaveImgPop extends PopupWindow {

    private Context mContext;
    private RecyclerView mRecycle;
    private ChoiceAdapter mAdapter;
    private int mScreenWidth;
    private int mScreenHeight;
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.BOTTOM;

    /**
     * @param context
     * @param datas
     * @param title       显示的标题
     * @param listener
     * @param width
     * @param height
     */
    public SaveImgPop(Context context, List<Data> datas, String title, int width, int height,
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
                backgroundAlpha(1f);
            }
        });
        // Reuses the choice_pop layout; the cancel text in it is neither looked up nor wired here.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.choice_pop, null));
        mRecycle = (RecyclerView) this.getContentView().findViewById(R.id.recycleview);
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChoiceAdapter(R.layout.item_choice, datas);
        mRecycle.setAdapter(mAdapter);
        // No item click dismisses the popup; the listener's owner must close it.
        mAdapter.setOnItemChildClickListener(listener);
    }

    public SaveImgPop(Context context, List<Data> datas, String title) {
        // Defaults to full width, wrap-content height and a null listener.
        this(context, datas, title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }


    /**
     * 显示popupWindow时调暗背景
     */
    public void show() {
        // Only dims the Activity window; the popup must still be shown by the caller.
        backgroundAlpha(0.5f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


}
