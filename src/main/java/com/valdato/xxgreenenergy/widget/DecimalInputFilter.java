/*
 * Restricts text edits to a non-negative decimal number. Each incoming chunk must be digits with
 * at most one point. A second point, a leading point in empty text, a digit after a lone "0" and a
 * value above Integer.MAX_VALUE are all refused. Returning "" or dest's replaced span rejects the
 * edit; returning the source accepts it.
 */
package com.valdato.xxgreenenergy.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    Pattern numberPattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    public DecimalInputFilter() {

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String str = source.toString();
        String destString = dest.toString();

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        Matcher matcher = numberPattern.matcher(source);

        if(destString.contains(".")){
            //原有小数点，只能输入数字
            if(!matcher.matches()) {
                return "";
            }else {
                if (str.contains(".")) {
                    return "";
                }

                // This measures from the point to the edit's end, not the text length. With dest
                // "3.1" and the cursor at 3, 3 - 1 = 2 passes, giving "3.14". At the end of
                // "3.14", 4 - 1 = 3 rejects.
                if (dend - destString.indexOf(".") > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }else{
            //原无小数点
            if(!matcher.matches()) {
                return "";
            }else {
                if ((".".equals(source.toString())) && TextUtils.isEmpty(destString)) {
                    return "";
                }

                if (!".".equals(source.toString())) {
                    if ("0".equals(destString)) {
                        return "";
                    }
                }
            }
        }
        // The value is dest with str appended at the end, whatever the cursor position.
        double sumText = Double.parseDouble(destString + str);
        if (sumText > Integer.MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return str;
    }
}
