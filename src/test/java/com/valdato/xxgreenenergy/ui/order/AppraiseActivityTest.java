package com.valdato.xxgreenenergy.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.valdato.xxgreenenergy.R;
import com.valdato.xxgreenenergy.widget.ratingbar.CBRatingBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Writing an appraisal: the touched star sets the score; submitting needs a star and a comment. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseActivityTest {

  @Test
  public void touchedStarsSetTheScoreAndGateSubmit() {
    AppraiseActivity activity = Robolectric.buildActivity(AppraiseActivity.class).setup().get();
    CBRatingBar stars = activity.findViewById(R.id.myRatingbar);
    TextView score = activity.findViewById(R.id.tv_star_score);
    TextView submit = activity.findViewById(R.id.tv_submit);
    ((EditText) activity.findViewById(R.id.et_comment_content)).setText("充电很快");

    touch(stars, stars.getWidth() / 2f); // the middle of five stars is the third
    assertEquals("3分", score.getText().toString());
    assertEquals(3f, stars.getStarProgress(), 0f);
    assertTrue(submit.isEnabled());

    touch(stars, 0f); // left of the first star: no star
    assertEquals("0分", score.getText().toString());
    assertFalse(submit.isEnabled());
  }

  private static void touch(CBRatingBar stars, float x) {
    MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0);
    stars.dispatchTouchEvent(down);
    down.recycle();
  }
}
