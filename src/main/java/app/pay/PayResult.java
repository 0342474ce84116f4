package app.pay;

import java.util.Map;

/**
 * The result map the Alipay SDK hands back after payV2: resultStatus ("9000" paid, "8000" being
 * processed, "6001" cancelled...) and result (the signed order data).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
