/*
 * Builds a vertical layout in code. The top is a row of equal-width tab labels, then a 1 px
 * divider. A container fills the rest and stacks, bottom to top, the optional main content, a grey
 * mask and the popup panel. setDropDownMenu rebuilds all of this and resets the menu to closed, so
 * tabs do nothing until it has run. switchMenu shows one popup child and highlights the matching
 * tab. The mask and closeAllMenu undo that. currentTabPosition records the open index so tabs and
 * popups stay in step.
 */
package com.valdato.zhcxlibrary.widget.dropmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：上面一排标签，点标签在下方展开对应的内容，并用半透明遮罩盖住其余部分；
 * 再点同一个标签、点遮罩或调 closeAllMenu() 收起。标签和内容按下标一一对应。
 * 没有主内容（contentView 为 null）时可以把它盖在列表上面，收起时只有标签栏占地方。
 */
public class DropMenu extends LinearLayout {

    /**
     * Text colour of the open tab, and of all other tabs.
     */
    private static final int TEXT_SELECTED = Color.parseColor("#1086FD");
    private static final int TEXT_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabMenuView;
    private final View underLine;
    private final FrameLayout containerView;
    private final View maskView;
    private final FrameLayout popupMenuViews;
    /** 当前展开的标签，-1 为都收起 */
    private int currentTabPosition = -1;

    public DropMenu(Context context) {
        this(context, null);
    }

    public DropMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Used only for the 44 dp tab row height. The divider below is a raw 1 px.
        float density = getResources().getDisplayMetrics().density;

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // Hidden until setDropDownMenu supplies at least one tab.
        tabMenuView.setVisibility(GONE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));

        underLine = new View(context);
        underLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        underLine.setVisibility(GONE);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 makes the container take all the height left under the tab row
        // and divider.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        maskView = new View(context);
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        // Any tap on the mask closes the open menu. The mask also takes those taps, so they do not
        // reach the content underneath.
        maskView.setOnClickListener(v -> closeAllMenu());

        // Holds every popup view at once. switchMenu makes only one of them visible.
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
    }

    /**
     * @param tabTexts    标签
     * @param popupViews  各标签展开的内容，与 tabTexts 按下标对应
     * @param contentView 菜单下方的主内容，没有时传 null
     */
    public void setDropDownMenu(List<TabMenuBean> tabTexts, List<View> popupViews, View contentView) {
        // Clearing every layer lets this be called again with new tabs. The mask and panel are
        // re-added below each time.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        popupMenuViews.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // 没设标签前标签栏不占地方
        tabMenuView.setVisibility(tabTexts.isEmpty() ? GONE : VISIBLE);
        // The divider follows the tab row, so both appear or disappear together.
        underLine.setVisibility(tabMenuView.getVisibility());
        if (contentView != null) {
            containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Add order sets the drawing order: content first, then the mask, then the panel on top.
        // Because the panel wraps its content, the mask stays visible below it.
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Each popup starts hidden. Child i of the panel pairs with tab i from addTab.
        for (View view : popupViews) {
            view.setVisibility(GONE);
            popupMenuViews.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        maskView.setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        // Any previous open state refers to views just removed, so it resets to closed.
        currentTabPosition = -1;
    }

    /**
     * position is captured by the listener, so each tab opens the popup at its own index.
     */
    private void addTab(final TabMenuBean bean, final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_NORMAL);
        tab.setText(bean.name);
        // A tab with canDropDown false gets no listener, so tapping it opens nothing.
        if (bean.canDropDown) {
            tab.setOnClickListener(v -> switchMenu(position));
        }
        // Width 0 with weight 1 splits the row equally. For example, four tabs each get a quarter.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** 展开第 position 个标签的内容；它已展开时收起 */
    public void switchMenu(int position) {
        // Indexes with no matching popup view are ignored.
        if (position < 0 || position >= popupMenuViews.getChildCount()) return;
        // Tapping the open tab again closes it, which makes a tab act as a toggle.
        if (position == currentTabPosition) {
            closeAllMenu();
            return;
        }
        // Moving straight from one tab to another hides the old popup here, without calling
        // closeAllMenu.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        // Recolours every tab, which also clears the highlight of the tab open before.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(i == position ? TEXT_SELECTED : TEXT_NORMAL);
        }
        maskView.setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /** 收起展开的内容 */
    public void closeAllMenu() {
        // Nothing is open, so there is nothing to undo.
        if (currentTabPosition == -1) return;
        ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(TEXT_NORMAL);
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    public boolean isMenuOpen() {
        // True between a successful switchMenu and the next close.
        return currentTabPosition != -1;
    }

    /** 改第 position 个标签的文字 */
    public void setMenuTabText(int position, String text) {
        ((TextView) tabMenuView.getChildAt(position)).setText(text);
    }
}
