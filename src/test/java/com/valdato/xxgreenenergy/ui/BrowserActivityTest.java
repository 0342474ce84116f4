package com.valdato.xxgreenenergy.ui;

import static com.valdato.xxgreenenergy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.tencent.smtt.sdk.WebView;
import com.valdato.xxgreenenergy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Content pages: a home entry's page fetched from the server, and the two protocol pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

  private static ShadowWebView page(Activity activity) {
    WebView webView = activity.findViewById(R.id.webview);
    return shadowOf((android.webkit.WebView) webView.getView());
  }

  @Test
  public void pileIntroductionIsFetchedAndShown() throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
        .putExtra("type", 4).putExtra("content", "2");
    BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    ShadowWebView page = page(activity);
    waitFor(() -> page.getLastLoadData() != null && page.getLastLoadData().data.contains("充电桩介绍"));

    assertEquals("充电桩介绍", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    assertEquals("<h3>充电桩介绍</h3><p>直流快充桩60-360kW，交流慢充桩7kW。</p>", page.getLastLoadData().data);
  }

  @Test
  public void protocolTypeChoosesTheDocument() {
    Intent one = new Intent(RuntimeEnvironment.getApplication(), BrowserProtocolActivity.class)
        .putExtra("TYPE", 1);
    BrowserProtocolActivity first = Robolectric.buildActivity(BrowserProtocolActivity.class, one).setup().get();
    assertEquals("file:///android_asset/FWXY.html", page(first).getLastLoadedUrl());

    Intent two = new Intent(RuntimeEnvironment.getApplication(), BrowserProtocolActivity.class)
        .putExtra("TYPE", 2);
    BrowserProtocolActivity second = Robolectric.buildActivity(BrowserProtocolActivity.class, two).setup().get();
    assertEquals("http://charge.greencharge.example/static/pages/YSZC.html", page(second).getLastLoadedUrl());
  }
}
