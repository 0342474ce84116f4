/*
 * Builds the code-entry dialog in code: a title, the caller's hint, a numeric input beside the
 * resend text, a hidden error line and a confirm button. Every user action goes through send(),
 * which passes a type and payload to the single CallBack and drops it when none is set.
 * getInstance shows the dialog before returning, so the caller attaches the CallBack afterwards.
 * The screen steers the dialog back only through setCheckVerifyFail and setTimeCountText.
 */
package com.valdato.xxgreenenergy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.xxgreenenergy.utils.CallBack;

/**
 * Asks for the SMS code of a withdrawal. The screen that opened it hears, through its CallBack,
 * RESEND_CODE when the resend text is tapped, CODE_INPUT with the typed code on every change, and
 * CONFIRM when 确定 is tapped. The screen drives the resend text (countdown) and reports a refused
 * code with setCheckVerifyFail.
 */
public class VerifyDialog extends Dialog {

    /**
     * Type codes for CallBack.onBackData: RESEND_CODE carries null, while CODE_INPUT and CONFIRM
     * carry the input's current text as a String.
     */
    public static final int RESEND_CODE = 0x9990;
    public static final int CODE_INPUT = 0x9991;
    public static final int CONFIRM = 0x9992;

    private final EditText codeInput;
    private final TextView resendText;
    private final TextView failText;
    private CallBack callBack;

    /**
     * Builds a new dialog on every call and shows it.
     */
    public static VerifyDialog getInstance(Activity activity, String sentToHint) {
        VerifyDialog dialog = new VerifyDialog(activity, sentToHint);
        dialog.show();
        return dialog;
    }

    private VerifyDialog(Activity activity, String sentToHint) {
        super(activity);
        // Must come before setContentView below, because Android rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = text(activity, "请输入验证码", 18, Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, matchWrap());
        TextView hint = text(activity, sentToHint, 14, Color.parseColor("#999999"));
        hint.setGravity(Gravity.CENTER);
        root.addView(hint, matchWrap());

        LinearLayout inputRow = new LinearLayout(activity);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        codeInput = new EditText(activity);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the code at six characters and the number type brings up a digit
        // keyboard, so CODE_INPUT and CONFIRM never carry more than six characters.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.setHint("验证码");
        inputRow.addView(codeInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        resendText = text(activity, "获取验证码", 14, Color.parseColor("#2196F3"));
        resendText.setPadding(pad / 2, pad / 2, 0, pad / 2);
        inputRow.addView(resendText);
        root.addView(inputRow, matchWrap());

        // Empty and GONE until setCheckVerifyFail shows it; any later edit hides it again.
        failText = text(activity, "", 13, Color.parseColor("#EF3838"));
        failText.setVisibility(View.GONE);
        root.addView(failText, matchWrap());

        TextView confirm = text(activity, "确定", 16, Color.WHITE);
        confirm.setGravity(Gravity.CENTER);
        confirm.setBackgroundColor(Color.parseColor("#2196F3"));
        confirm.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        LinearLayout.LayoutParams confirmParams = matchWrap();
        confirmParams.topMargin = pad;
        root.addView(confirm, confirmParams);
        setContentView(root);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                failText.setVisibility(View.GONE);
                // Fires for every change, including programmatic ones such as the clearing in
                // setCheckVerifyFail.
                send(CODE_INPUT, s.toString());
            }
        });
        resendText.setOnClickListener(v -> send(RESEND_CODE, null));
        // Confirm sends the text as typed, even when it is empty or short, and leaves the dialog
        // open.
        confirm.setOnClickListener(v -> send(CONFIRM, codeInput.getText().toString()));
    }

    private void send(int code, Object data) {
        if (callBack != null) {
            callBack.onBackData(code, data);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows why the code was refused and clears the input for the next try.
     */
    public void setCheckVerifyFail(String message) {
        // Clearing must come first: setText runs afterTextChanged, which hides failText and sends
        // CODE_INPUT with the cleared text. Showing the message afterwards keeps it on screen
        // until the next edit.
        codeInput.setText("");
        failText.setText(message);
        failText.setVisibility(View.VISIBLE);
    }

    /**
     * The resend text answers taps only while enabled, e.g. not during the countdown.
     */
    public void setTimeCountText(String text, boolean enabled, int color) {
        resendText.setText(text);
        resendText.setEnabled(enabled);
        resendText.setTextColor(color);
    }

    /**
     * Sizes are in sp, the default unit of TextView.setTextSize.
     */
    private static TextView text(Activity activity, String text, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Activity activity, int dp) {
        // Truncates to whole pixels; e.g. 16dp at density 2.75 gives 44 px, so pad / 2 is 22.
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }
}
