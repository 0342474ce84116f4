package com.valdato.xxgreenenergy.widget.validatedialog;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.valdato.xxgreenenergy.R;
import org.robolectric.Robolectric;

/** Test aid: opens the slide captcha a screen asked for and drags the piece onto the gap. */
public final class SlideCaptcha {
  private SlideCaptcha() {}

  /** Returns the finished dialog; its result is 2000 once the stand-in sent the code. */
  public static ValidateDialog solve(Intent started) throws InterruptedException {
    ValidateDialog dialog = Robolectric.buildActivity(ValidateDialog.class, started).setup().get();
    waitFor(() -> dialog.findViewById(R.id.llContent).getVisibility() == View.VISIBLE);
    ImageView picture = dialog.findViewById(R.id.ivBigImage);
    SeekBar bar = dialog.findViewById(R.id.seekBar);
    // the stand-in's gap is at x 120 of its 300 px wide picture
    bar.setProgress(Math.round(120f * picture.getLayoutParams().width / 300f));
    shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    waitFor(dialog::isFinishing);
    return dialog;
  }
}
