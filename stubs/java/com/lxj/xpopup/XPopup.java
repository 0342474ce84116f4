// Stand-in for XPopup (com.lxj.xpopup): the builder that configures a popup and hands it back to be shown.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private int maxHeight;

        public Builder(Context context) {
            this.context = context;
        }

        /** Each popup is built for one showing here, so nothing is kept after dismiss anyway. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        /** The popup's window always leaves the status bar alone. */
        public Builder hasStatusBar(boolean has) {
            return this;
        }

        /** The popup's window always leaves the navigation bar alone. */
        public Builder hasNavigationBar(boolean has) {
            return this;
        }

        /** The popup's window always takes focus. */
        public Builder isRequestFocus(boolean request) {
            return this;
        }

        /** Popups here cannot be dragged. */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        /** Dims what is behind the popup. */
        public Builder hasShadowBg(boolean has) {
            hasShadowBg = has;
            return this;
        }

        /** Limits the popup's height, in pixels. */
        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popupView) {
            popupView.configure(hasShadowBg, dismissOnTouchOutside, dismissOnBackPressed, maxHeight);
            return popupView;
        }
    }
}
