package app.resource.ids;

import com.valdato.xxgreenenergy.R;

/**
 * Attribute sets of the app's custom views, by the names the views read them under: each is the
 * R.styleable array of that view.
 */
public final class ResourceStyleables {

    public static final int[] RatioRelativeLayout = R.styleable.RatioRelativeLayout;
    public static final int[] NoPaddingTextView = R.styleable.NoPaddingTextView;
    public static final int[] MediumBoldTextView = R.styleable.MediumBoldTextView;
    public static final int[] viewfinderAttrs = R.styleable.ViewfinderView;

    private ResourceStyleables() {
    }
}
