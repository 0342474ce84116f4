/*
 * Overlays loading, empty and error panels on top of this RelativeLayout's ordinary children and
 * switches between those panels and the children. Every public show call ends in switchState. It
 * records the state string, hides the other panels, and inflates the chosen panel the first time
 * (later it only makes it visible again). It then fills the panel's image and texts and hides or
 * shows every tracked content child. The addView override decides which children count as content:
 * any child that lacks one of the three panel tags. The isContent, isEmpty, isError and isLoading
 * queries compare against the state string, which starts as content.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.valdato.xxgreenenergy.R;
import com.valdato.zhcxlibrary.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyView extends RelativeLayout {
    /**
     * The three panel roots stay null until their state is first shown, which is why each hide
     * method checks for null before touching them.
     */
    FrameLayout loadingLayout;
    public RelativeLayout emptyLayout;
    RelativeLayout errorLayout;

    ImageView errorImage;
    TextView errorTipsText;
    TextView errorRetryText;
    ImageView emptyImage;
    TextView emptyTipsText;
    /**
     * Fetched once by every constructor; each show method inflates its panel through it.
     */
    LayoutInflater inflater;
    /**
     * Scratch fields shared by all three show methods, so after any call they refer to whichever
     * panel was inflated last.
     */
    View inflatedView;

    RelativeLayout.LayoutParams layoutParams;

    /**
     * Children registered through addView that are not panels; switchState toggles their
     * visibility together.
     */
    List<View> contentViews = new ArrayList<>();

    /**
     * State names matched by switchState's switch and by the is queries; getState hands the raw
     * string out.
     */
    private final String TYPE_LOADING = "type_loading";
    private final String TYPE_ERROR = "type_error";
    private final String TYPE_EMPTY = "type_empty";
    private final String TYPE_CONTENT = "type_content";
    /**
     * Starts as content, so before any show call isContent is true and the children are treated as
     * visible content.
     */
    private String state = TYPE_CONTENT;
    private NestedScrollView emptyScrollView;
    /**
     * Held only so it can be attached to the empty panel's scroll view at the moment that panel is
     * first inflated.
     */
    private NestedScrollView.OnScrollChangeListener scrollChangeListener;

    public EmptyView(Context context) {
        super(context);
        initInflater();
    }

    private void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
        }
    }

    private void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    private void initInflater() {
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates the empty panel once and tags it before addView, so the override keeps it out of
     * contentViews. Later calls only flip it back to visible. The scroll listener is attached only
     * at inflation, so a listener set after the first empty state never reaches the scroll view.
     */
    private void showEmptyLayout() {
        if (emptyLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_progress_empty, null);
            emptyLayout = (RelativeLayout) inflatedView
                    .findViewById(R.id.emptyStateRelativeLayout);
            emptyImage = inflatedView.findViewById(R.id.empty_nodata_img);
            emptyTipsText = inflatedView.findViewById(R.id.empty_nodata_tips);
            emptyLayout.setTag("ProgressActivity.TAG_EMPTY");

            emptyScrollView = inflatedView.findViewById(R.id.emptyNestedScrollView);
            LinearLayout emptyLinearLayout = inflatedView.findViewById(R.id.emptyLinearLayout);
            if (scrollChangeListener != null) {
                emptyScrollView.setOnScrollChangeListener(scrollChangeListener);
            }

            // The panel fills the whole view and is centred, covering the space of the content
            // children, which switchState hides at the same time.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyLayout, layoutParams);
        } else {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Same lazy pattern as the empty panel; the image, tip and retry views are cached so every
     * error call can refill them with new values.
     */
    private void showErrorLayout() {
        if (errorLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_progress_error, null);
            errorLayout = (RelativeLayout) inflatedView
                    .findViewById(R.id.errorStateRelativeLayout);
            errorLayout.setTag("ProgressActivity.TAG_ERROR");
            errorImage = inflatedView.findViewById(R.id.error_img);
            errorTipsText = inflatedView.findViewById(R.id.error_tips);
            errorRetryText = inflatedView.findViewById(R.id.error_retry);
            errorImage.requestLayout();

            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorLayout, layoutParams);
        } else {
            errorLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The loading panel has no image or text to fill, so switchState only needs it shown.
     */
    private void showLoadingLayout() {
        if (loadingLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_progress_loading, null);
            loadingLayout = (FrameLayout) inflatedView
                    .findViewById(R.id.loadingStateRelativeLayout);
            loadingLayout.setTag("ProgressActivity.TAG_LOADING");
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingLayout, layoutParams);
        } else {
            loadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The panel's show call must run before its views are filled, because on the first call it is
     * what creates emptyImage or errorImage and their texts. Callers pass null for the arguments a
     * state does not use; showLoading, for example, passes four nulls. An unrecognised state
     * string matches no case but is still stored, and then every is query returns false.
     */
    private void switchState(String state, Drawable imageDrawable,
                             String tipsText, String errorText, OnClickListener onRetryListener) {
        this.state = state;
        switch (state) {
            case TYPE_EMPTY:
                hideLoadingView();
                hideErrorView();
                showEmptyLayout();
                emptyImage.setImageDrawable(imageDrawable);
                emptyTipsText.setText(tipsText);
                setContentVisibility(false);
                break;
            case TYPE_ERROR:
                hideLoadingView();
                hideEmptyView();
                showErrorLayout();
                errorImage.setImageDrawable(imageDrawable);
                errorTipsText.setText(tipsText);
                errorRetryText.setText(errorText);
                errorRetryText.setOnClickListener(onRetryListener);
                setContentVisibility(false);
                break;
            case TYPE_LOADING:
                hideEmptyView();
                hideErrorView();
                showLoadingLayout();
                setContentVisibility(false);
                break;
            case TYPE_CONTENT:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(true);
                break;
        }
    }

    /**
     * Walks only the children recorded by addView, so the panels themselves are never hidden here.
     */
    private void setContentVisibility(boolean visible) {
        for (View v : contentViews) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The other ViewGroup addView overloads delegate to this one, so children from XML and
     * children added in code both pass through it. A child counts as content when it has no tag or
     * any tag other than the three panel tags. A content child carrying some unrelated tag is
     * therefore still tracked.
     */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null ||
                (!child.getTag().equals("ProgressActivity.TAG_LOADING")
                        && !child.getTag().equals("ProgressActivity.TAG_EMPTY")
                        && !child.getTag().equals("ProgressActivity.TAG_ERROR"))) {
            contentViews.add(child);
        }
    }

    /**
     * Returns one of the four type strings.
     */
    public String getState() {
        return state;
    }

    public void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
    }

    public boolean isContent() {
        return state.equals(TYPE_CONTENT);
    }

    public boolean isEmpty() {
        return state.equals(TYPE_EMPTY);
    }

    public boolean isError() {
        return state.equals(TYPE_ERROR);
    }

    public boolean isLoading() {
        return state.equals(TYPE_LOADING);
    }

    /**
     * Stores only the first listener given and ignores later calls once one is held. It takes
     * effect only if set before the empty panel is inflated.
     */
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        if (scrollChangeListener == null) {
            scrollChangeListener = listener;
        }
    }

    /**
     * Hides all three panels and shows every content child again.
     */
    public void showContent() {
        switchState(TYPE_CONTENT, null, null, null, null);
    }

    /**
     * The call runs through three overloads. It resolves the default no-data image, adds the
     * default no-data tip string, and then switchState applies the empty type.
     */
    public void showEmpty() {
        showEmpty(R.mipmap.empty_nodata);
    }

    /**
     * Empty state with no image and an empty tip text.
     */
    public void showNoContentEmpty() {
        showEmpty(null, "");
    }

    public void showError(int errorId, @NonNull OnClickListener listener) {
        showError(getResources().getDrawable(errorId), listener);
    }

    /**
     * Uses the default retry label. The tip text is then chosen by the overload below.
     */
    public void showError(Drawable emptyDrawable, @NonNull OnClickListener listener) {
        showError(emptyDrawable, getResources().getString(R.string.empty_retry), listener);
    }

    public void showEmpty(@DrawableRes int drawId) {
        showEmpty(getResources().getDrawable(drawId));
    }

    public void showEmpty(Drawable emptyDrawable) {
        showEmpty(emptyDrawable, getResources().getString(R.string.empty_nodata));
    }

    public void showError(int errorId, String errorStr, @NonNull OnClickListener listener) {
        showError(getResources().getDrawable(errorId), errorStr, listener);
    }

    /**
     * The tip depends on network availability. When NetworkUtils reports a connection it uses the
     * general error string, otherwise the no-network string. errorStr becomes the retry label.
     */
    public void showError(Drawable emptyDrawable, String errorStr, @NonNull OnClickListener listener) {
        showError(emptyDrawable, NetworkUtils.isAvailable(getContext()) ? getResources().getString(R.string.empty_error) : getResources().getString(R.string.empty_error_net), errorStr, listener);
    }

    public void showEmpty(@DrawableRes int drawId, String emptyStr) {
        showEmpty(getResources().getDrawable(drawId), emptyStr);
    }

    public void showEmpty(Drawable emptyDrawable, String emptyStr) {
        switchState(TYPE_EMPTY, emptyDrawable, emptyStr, null, null);
    }

    /**
     * Both branches load the same no-network image. The call then goes through showError(Drawable,
     * listener), which chooses the tip by network availability again and applies the default retry
     * label.
     */
    public void showError(@NonNull OnClickListener listener) {
        Drawable emptyDrawable;
        String emptyStr;
        if (!NetworkUtils.isAvailable(getContext())) {
            emptyDrawable = getResources().getDrawable(R.mipmap.empty_nonetwork);
            emptyStr = getResources().getString(R.string.empty_error_net);
        } else {
            emptyDrawable = getResources().getDrawable(R.mipmap.empty_nonetwork);
            emptyStr = getResources().getString(R.string.empty_error);
        }
        showError(emptyDrawable, listener);
    }

    /**
     * The listener is set on the retry text only, so taps elsewhere on the error panel do nothing.
     */
    public void showError(Drawable errorDrawable, String tipsText, String errorText, @NonNull OnClickListener listener) {
        switchState(TYPE_ERROR, errorDrawable, tipsText, errorText, listener);
    }

    public void showLoading() {
        switchState(TYPE_LOADING, null, null, null, null);
    }

    /**
     * Constructor used for XML inflation; attrs are passed to RelativeLayout only.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflater();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflater();
    }
}
