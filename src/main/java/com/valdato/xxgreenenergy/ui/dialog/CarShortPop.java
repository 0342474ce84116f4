/*
 * Shows a popup grid of 31 single-character options, with the option equal to the constructor's
 * default string pre-checked, and reports a tap through a CallBack. The constructor sets up the
 * window and then calls initView. initView builds a 7-column grid (4 full rows plus 3 cells) and
 * has initData fill the list that the adapter and the click handler share. Callers call show() to
 * dim the host Activity and must display the popup themselves; any dismissal restores full
 * opacity.
 */
package com.valdato.xxgreenenergy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.entity.Data;
import com.valdato.xxgreenenergy.ui.powerstation.CarshortAdapter;
import com.valdato.xxgreenenergy.utils.CallBack;

import java.util.ArrayList;
import java.util.List;

public class CarShortPop extends PopupWindow {

    private Context mContext;
    private RecyclerView mRecycle;
    private CarshortAdapter mAdapter;
    private List<Data> mDatas = new ArrayList<>();
    /**
     * Compared with each option in initData; a match starts checked, while null or no match leaves
     * nothing checked and mSelDatas null.
     */
    private String mDefPosition;
    /**
     * The one item currently checked, kept so the next tap can uncheck it before checking the new
     * one.
     */
    private Data mSelDatas;
    private CallBack mCallBack;
    /**
     * Request code passed as the first argument of onBackData so the receiver can tell this
     * popup's result apart from others.
     */
    public static final int SEL_CARSHORT = 0x1212;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public CarShortPop(Context context, String defPosition) {
        this(context, defPosition, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CarShortPop(Context context, String defPosition, int width, int height) {
        this.mContext = context;
        this.mDefPosition = defPosition;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The size that takes effect is width and height, because setWidth and setHeight are
        // called with them after these two calls.
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(width);
        setHeight(height);
        setAnimationStyle(R.style.popwindow_anim_style);
        // PopupWindow needs a non-null background to close on outside touches on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the dimming from show() however the popup closes: a tap, an outside touch
                // or the back key.
                backgroundAlpha(1f);
            }
        });
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.carshort_pop, null));
        mRecycle = (RecyclerView) this.getContentView().findViewById(R.id.recycleview);
        GridLayoutManager manager = new GridLayoutManager(mContext, 7);
        mRecycle.setLayoutManager(manager);
        mAdapter = new CarshortAdapter(R.layout.item_carshort, mDatas);
        // initData must run after the adapter exists, since it ends by calling setNewData on it.
        initData();
        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.root) {
                    if (mSelDatas != null) {
                        mSelDatas.setCheck(false);
                    }
                    // position indexes mDatas directly; this is the same list the adapter
                    // displays, so it yields the tapped item.
                    mSelDatas = mDatas.get(position);
                    mSelDatas.setCheck(true);
                    mAdapter.notifyDataSetChanged();
                    // With no callback set, the new choice is only shown checked and the popup
                    // stays open.
                    if (mCallBack != null) {
                        mCallBack.onBackData(SEL_CARSHORT, mSelDatas);
                        dismiss();
                    }

                }
            }
        });
    }

    private void initData() {
        mDatas.clear();
        String str = "京,津,沪,渝,蒙,新,藏,宁,桂,黑,吉,辽,晋,冀,青,鲁,豫,苏,皖,浙,闽,赣,湘,鄂,粤,琼,甘,陕,贵,云,川";
        String[] strings = str.split(",");
        for (int i = 0; i < strings.length; i++) {
            Data data = new Data();
            data.text = strings[i];
            // Example: the third entry gets position 2, its index in mDatas.
            data.position = i;
            if (TextUtils.equals(strings[i], mDefPosition)) {
                data.setCheck(true);
                mSelDatas = data;
            } else {
                data.setCheck(false);
            }
            mDatas.add(data);
        }
        mAdapter.setNewData(mDatas);
    }


    /**
     * 显示popupWindow时调暗背景
     */
    public void show() {
        // Only dims the Activity window; the caller still has to show the popup with one of the
        // PopupWindow show methods.
        backgroundAlpha(0.5f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // Also sets the Activity window's gravity to bottom on every call, including the restore
        // to 1f.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


}
