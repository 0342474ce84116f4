/*
 * Under Robolectric, checks that BridgeWebView holds a call made before the page has loaded. It
 * sends that call only after onPageFinished. It also checks that a reply and a push from the page,
 * through the AndroidBridge interface, reach their Java callbacks once the main looper runs.
 */
package com.valdato.jslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The order screens hand the page its socket address before the page has loaded, then receive
 * the charge-state pushes the page sends back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BridgeWebViewTest {

  @Test
  public void queuesCallsUntilLoadedAndDeliversPagePushes() {
    BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
    ShadowWebView page = shadowOf((android.webkit.WebView) webView.getView());
    List<String> replies = new ArrayList<>();
    List<String> pushes = new ArrayList<>();
    webView.callHandler("functionInJs", "{\"orderCode\":\"A1\"}", replies::add);
    webView.registerHandler("charge_order_notice_event", (data, fn) -> pushes.add(data));
    // Nothing evaluated yet shows the call was held rather than sent.
    assertNull(page.getLastEvaluatedJavascript());

    // Calling the client directly stands in for the page finishing, which releases the held call.
    webView.getWebViewClient().onPageFinished(webView, "file:///android_asset/indexandroid.html");
    String sent = page.getLastEvaluatedJavascript();
    assertTrue(sent, sent.contains("_handleMessageFromNative") && sent.contains("functionInJs")
        && sent.contains("A1"));

    BridgeWebView.JsInterface js = (BridgeWebView.JsInterface) page.getJavascriptInterface("AndroidBridge");
    // Relies on the first held call having the callback id native_1, so "ok" goes to replies.
    js.response("native_1", "ok");
    js.send("charge_order_notice_event", "{\"content\":\"x\"}", "");
    // The reply and push are only asserted after the main looper is idled.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("ok"), replies);
    assertEquals(List.of("{\"content\":\"x\"}"), pushes);
  }
}
