// Stand-in for the image preview library (com.previewlibrary): the fragment that shows one preview
// image. A subclass may inflate its own layout; the first ImageView in it shows the image (mIv).
package com.previewlibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

public class BasePhotoFragment extends Fragment {

    private static final String KEY_ITEM = "previewlibrary.item";
    private static final String KEY_SINGLE_FLING = "previewlibrary.singleFling";

    protected ImageView mIv;
    private IThumbViewInfo beanViewInfo;

    public static BasePhotoFragment newInstance(Class<? extends BasePhotoFragment> type,
                                                IThumbViewInfo item, boolean singleFling) {
        BasePhotoFragment fragment;
        try {
            fragment = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
        Bundle args = new Bundle();
        args.putParcelable(KEY_ITEM, item);
        args.putBoolean(KEY_SINGLE_FLING, singleFling);
        fragment.setArguments(args);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return beanViewInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) beanViewInfo = getArguments().getParcelable(KEY_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is a plain ImageView without pinch zoom, where the library's fragment shows a
        // zoomable photo view.
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIv = findImageView(view);
        if (mIv == null) return;
        // The image is loaded with Glide directly, while the library passes the URL to the loader
        // registered with its ZoomMediaLoader.
        if (beanViewInfo != null) Glide.with(this).load(beanViewInfo.getUrl()).into(mIv);
        if (getArguments() != null && getArguments().getBoolean(KEY_SINGLE_FLING)) {
            mIv.setOnClickListener(v -> requireActivity().finish());
        }
    }

    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
