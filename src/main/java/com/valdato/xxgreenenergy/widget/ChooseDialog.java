package com.valdato.xxgreenenergy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.valdato.xxgreenenergy.R;

import com.valdato.zhcxlibrary.utils.DeviceUtils;

/**
 * Confirm/cancel dialog set up through chained setters before show(). The setters only store
 * values. onCreate copies them into the views once, so changes made after the first show do not
 * reach the views.
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

    private View background;
    private TextView negativeTextView;
    private TextView positiveTextView;
    private TextView contentTextView;
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;
    private PositiveClickListener positiveListener;
    private NegativeClickListener negativeListener;
    private LinearLayout contentLayout;
    private int titleTextColor;
    private int backgroundColor;
    private TextView titleView;

    private LinearLayout positiveLayout;
    private LinearLayout negativeLayout;

    private boolean animationEnabled = true;
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;

    private View contentRoot;

    public ChooseDialog(Context context) {
        this(context, 0);
    }

    public ChooseDialog(Context context, int themeResId) {
        super(context, R.style.color_dialog);
        // Built in the constructor, so setAnimationIn and setAnimationOut can replace these at any
        // point before show.
        initAnimations();
    }

    /**
     * Closes through Dialog.dismiss and not this class's dismiss override, so the exit animation
     * is not started a second time from its own end listener.
     */
    static void dismissImmediately(ChooseDialog dialog) {
        dialog.dismissDialog();
    }

    /**
     * Must stay super.dismiss(). Calling this.dismiss() here would restart the out animation,
     * whose listener would come back here again.
     */
    private void dismissDialog() {
        super.dismiss();
    }

    /**
     * With animation on, the window closes later, in the out-animation listener. With it off, it
     * closes at once.
     */
    private void startDismissAnimation(boolean animationEnabled) {
        if (animationEnabled) {
            contentRoot.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    private void initAnimations() {
        inAnimation = DialogAnimations.getInAnimation(getContext());
        outAnimation = DialogAnimations.getOutAnimation(getContext());
        // The end listener belongs to one AnimationSet object. setAnimationOut calls this again so
        // a replacement set also dismisses the dialog.
        attachOutAnimationListener();
    }

    private void attachOutAnimationListener() {
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is deferred to the next message on the view's queue and not run inside
                // the animation callback itself.
                contentRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        ChooseDialog.dismissImmediately(ChooseDialog.this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Applies the background color with rounded top corners.
     **/
    private void updateBackground() {
        // 0 counts as "no color set", and the layout's own background is kept. A fully transparent
        // 0x00000000 therefore cannot be requested.
        if (backgroundColor == 0) {
            return;
        }
        final int mCornerRadius = DeviceUtils.dip2px(getContext(), 6.0F);
        // RoundRectShape takes eight values as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. The first four round the top corners and the zeros keep the bottom square.
        float[] radiusArray = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
        bgDrawable.getPaint().setColor(backgroundColor);
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        background.setBackgroundDrawable(bgDrawable);
    }

    /**
     * update title's color.
     */
    private void updateTitleColor() {
        // 0 means unset: the layout's title color stays, so fully transparent cannot be applied.
        if (titleTextColor != 0) {
            titleView.setTextColor(titleTextColor);
        }
    }

    private void startEnterAnimation(boolean animationEnabled) {
        if (animationEnabled) {
            contentRoot.startAnimation(inAnimation);
        }
    }


    @Override
    public void dismiss() {
        startDismissAnimation(animationEnabled);
    }

    /**
     * @return get ContentText.
     */
    public CharSequence getContentText() {
        return contentText;
    }

    /**
     * @return get Negative Button Text.
     */
    public CharSequence getNegativeText() {
        return negativeButtonText;
    }

    /**
     * @return get Positive Button Text.
     */
    public CharSequence getPositiveText() {
        return positiveButtonText;
    }

    /**
     * @return get Title Text.
     */
    public CharSequence getTitleText() {
        return titleText;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both button layouts share this listener. The clicked view's id decides which callback
        // runs.
        if (R.id.linear_positive == viewId) {
            LogUtils.d("linear_positive");
            positiveListener.onClick(this);
        } else if (R.id.linear_negative == viewId) {
            LogUtils.d("linear_negative");
            negativeListener.onClick(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_colordialog, null);
        setContentView(view);

        // The animations run on the window's content frame, not on the inflated layout. This must
        // be looked up after setContentView.
        contentRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        background = view.findViewById(R.id.llBkg);
        titleView = view.findViewById(R.id.tvTitle);
        contentLayout = view.findViewById(R.id.llContent);
        contentTextView = view.findViewById(R.id.text_content);
        positiveTextView = view.findViewById(R.id.text_positive);
        negativeTextView = view.findViewById(R.id.text_negative);
        positiveLayout = view.findViewById(R.id.linear_positive);
        negativeLayout = view.findViewById(R.id.linear_negative);

        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);

        titleView.setText(titleText);
        contentTextView.setText(contentText);
        positiveTextView.setText(positiveButtonText);
        negativeTextView.setText(negativeButtonText);

        // Button layout depends on which listeners were set before the first show. With none,
        // contentLayout is hidden. With only one, the other button is hidden and the remaining one
        // gets the sel_def_gray background.
        if (positiveListener == null && negativeListener == null) {
            contentLayout.setVisibility(View.GONE);
        } else if (positiveListener == null) {
            positiveLayout.setVisibility(View.GONE);
            negativeLayout.setBackgroundResource(R.drawable.sel_def_gray);
        } else if (negativeListener == null) {
            negativeLayout.setVisibility(View.GONE);
            positiveLayout.setBackgroundResource(R.drawable.sel_def_gray);
        }
        // Runs after all views are found. A 0 title color or background color leaves the layout
        // defaults.
        updateTitleColor();
        updateBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the enter animation replays each time the dialog appears.
        startEnterAnimation(animationEnabled);
    }

    /**
     * @param enable True to show Animation
     * @return ChooseDialog
     */
    public ChooseDialog setAnimationEnable(boolean enable) {
        animationEnabled = enable;
        return this;
    }

    /**
     * Sets the enter animation.
     *
     * @return ChooseDialog.
     */
    public ChooseDialog setAnimationIn(AnimationSet animationIn) {
        this.inAnimation = animationIn;
        return this;
    }

    /**
     * Sets the exit animation, which dismisses the dialog when it ends.
     *
     * @return ChooseDialog.
     */
    public ChooseDialog setAnimationOut(AnimationSet animationOut) {
        this.outAnimation = animationOut;
        // Without re-attaching, the new out animation would play but never close the dialog.
        attachOutAnimationListener();
        return this;
    }

    /**
     * @param color dialog's background color.
     * @return ChooseDialog
     */
    public ChooseDialog setColor(int color) {
        // 0 leaves the layout background unchanged; see updateBackground.
        backgroundColor = color;
        return this;
    }

    /**
     * @param color dialog's background color.
     * @return ChooseDialog
     */
    public ChooseDialog setColor(String color) {
        // A string Color.parseColor cannot read is printed and ignored, and the previous color
        // stays.
        try {
            setColor(Color.parseColor(color));
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return this;
    }

    /**
     * @param charSequence of dialog's content text.
     * @return ChooseDialog
     */
    public ChooseDialog setContentText(CharSequence charSequence) {
        contentText = charSequence;
        return this;
    }

    /**
     * @param resId of dialog's content text.
     * @return ChooseDialog
     */
    public ChooseDialog setContentText(int resId) {
        // getText keeps any styled spans in the string resource.
        return setContentText(getContext().getText(resId));
    }

    public ChooseDialog setContentImage(Drawable content) {
        return this;
    }

    /**
     * @param color dialog's content text color.
     * @return ChooseDialog
     */
    public ChooseDialog setContentTextColor(int color) {
        return this;
    }

    /**
     * @param color dialog's content text color.
     * @return ChooseDialog
     */
    public ChooseDialog setContentTextColor(String color) {
        try {
            setContentTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return this;
    }

    /**
     * @param resId of dialog's title.
     * @return ChooseDialog
     */
    public ChooseDialog setDialogTitle(int resId) {
        return setDialogTitle(getContext().getText(resId));
    }

    /**
     * @param charSequence of dialog's title.
     * @return ChooseDialog
     */
    public ChooseDialog setDialogTitle(CharSequence charSequence) {
        titleText = charSequence;
        return this;
    }

    /**
     * @param listener of the dialog's negative button.
     * @param resId    text of the dialog's negative button.
     * @return ChooseDialog
     */
    public ChooseDialog setNegativeListener(int resId, NegativeClickListener listener) {
        // A null listener hides the negative button when the dialog is created.
        return setNegativeListener(getContext().getText(resId), listener);
    }

    /**
     * @param charSequence for the dialog's negative button.
     * @param listener     of the dialog's negative button.
     * @return ChooseDialog
     */
    public ChooseDialog setNegativeListener(CharSequence charSequence, NegativeClickListener listener) {
        negativeButtonText = charSequence;
        negativeListener = listener;
        return this;
    }

    /**
     * @param resId    text of the dialog's positive button.
     * @param listener of the dialog's positive button.
     * @return ChooseDialog
     */
    public ChooseDialog setPositiveListener(int resId, PositiveClickListener listener) {
        // A null listener hides the positive button when the dialog is created.
        return setPositiveListener(getContext().getText(resId), listener);
    }

    /**
     * @param charSequence text of the dialog's positive button.
     * @param listener     of the dialog's positive button.
     * @return ChooseDialog
     */
    public ChooseDialog setPositiveListener(CharSequence charSequence, PositiveClickListener listener) {
        positiveButtonText = charSequence;
        positiveListener = listener;
        return this;
    }

    /**
     * @param color title text's color.
     * @return ChooseDialog
     */
    public ChooseDialog setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    /**
     * @param color title text's color.
     * @return ChooseDialog
     */
    public ChooseDialog setTitleTextColor(String color) {
        try {
            setTitleTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return this;
    }

    /**
     * Interface to listen the Negative Button Onclick Event
     */
    public interface NegativeClickListener {

        /**
         * Called when the negative button is clicked.
         *
         * @param dialog this dialog
         */
        void onClick(ChooseDialog dialog);
    }

    /**
     * Interface to listen the Positive Button Onclick Event
     */
    public interface PositiveClickListener {

        /**
         * Called when the positive button is clicked.
         *
         * @param dialog this dialog
         */
        void onClick(ChooseDialog dialog);
    }


}
