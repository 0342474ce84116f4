package com.valdato.xxgreenenergy.ui.order;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import java.io.IOException;

/** Starts and ends the signed-in user's charges on the backend stand-in, as the charge screens do. */
public final class StandInCharges {
  private StandInCharges() {}

  /** Starts a balance charge on gun 1 of the pile and answers the new order's code. */
  public static String start(String pileId) throws IOException {
    String body = send(OkGo.<String>get("https://apis.charging.example/charging/operate/authc/chargemanage/newscancode")
        .params("terminalId", pileId).params("sequences", "1").params("chargeStrategy", "1")
        .params("strategyValue", "0").params("chargeMoney", "10"));
    return JSON.parseObject(body).getJSONObject("data").getString("orderCode");
  }

  public static void end(String orderCode) throws IOException {
    send(OkGo.<String>post("https://apis.evcharge.example/charging/operate/authc/new/app/statistics/order/endcharge")
        .upJson("{\"orderCode\":\"" + orderCode + "\"}"));
  }

  /** Sends the request at once and answers the body (the app's own sends are asynchronous). */
  public static String send(Request<String, ?> request) throws IOException {
    try (okhttp3.Response response =
        OkGo.getInstance().getOkHttpClient().newCall(request.toOkHttpRequest()).execute()) {
      return response.body().string();
    }
  }
}
