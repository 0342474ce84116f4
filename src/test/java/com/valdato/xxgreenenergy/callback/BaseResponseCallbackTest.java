package com.valdato.xxgreenenergy.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.Response;
import com.valdato.xxgreenenergy.entity.ChargingPileBean;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import util.AppContextHolder;

/** The station lists and most typed calls parse the server's BaseResponse envelope through this callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseResponseCallbackTest {

  private final BaseResponseCallback<BaseResponse<List<ChargingPileBean>>> stations =
      new BaseResponseCallback<BaseResponse<List<ChargingPileBean>>>() {};

  @Before
  public void setUp() {
    AppContextHolder.INSTANCE.init(RuntimeEnvironment.getApplication());
  }

  private static okhttp3.Response raw(String body) {
    return new okhttp3.Response.Builder()
        .request(new Request.Builder().url("http://api.charging.example/station").build())
        .protocol(Protocol.HTTP_1_1)
        .code(200)
        .message("OK")
        .body(ResponseBody.create(MediaType.parse("application/json"), body))
        .build();
  }

  @Test
  public void envelopeDataBecomesTheCallbacksBeans() throws Throwable {
    BaseResponse<List<ChargingPileBean>> response =
        stations.convertResponse(
            raw("{\"result\":true,\"statusCode\":\"0\",\"data\":[{\"uuid\":\"s1\",\"name\":\"五一广场站\",\"distance\":850,\"vip\":true}]}"));

    assertTrue(response.getResult());
    ChargingPileBean station = response.getData().get(0);
    assertEquals("五一广场站", station.getName());
    assertEquals(850, station.getDistance());
    assertTrue(station.isVip());
  }

  @Test
  public void refusedResultShowsItsDescription() throws Throwable {
    okhttp3.Response raw = raw("{\"result\":false,\"resultDesc\":\"验证码错误\"}");
    stations.onSuccess(Response.success(stations.convertResponse(raw), raw));
    assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void bodyThatIsNotTheEnvelopeIsAParseError() throws Throwable {
    okhttp3.Response raw = raw("<html>gateway</html>");
    try {
      stations.convertResponse(raw);
      fail("an HTML body is not a BaseResponse");
    } catch (JsonSyntaxException e) {
      stations.onError(Response.error(e, raw));
    }
    assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
  }
}
