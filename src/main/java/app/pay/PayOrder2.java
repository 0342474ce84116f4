/*
 * Holds a WeChat pay order parsed from JSON by fastjson. PayHelper copies appId, partnerId,
 * prepayId, nonceStr, timestamp, packageValue and sign into a PayReq; status is not copied. The
 * accessors use lowercase compound names such as getAppid, while the fields are camel case.
 */
package app.pay;

public class PayOrder2 {

	private int status;// 订单状态

	private String appId;// 公众账号 ID
	private String partnerId;// 商户号
	private String prepayId;// 预支付交易会话 ID
	private String nonceStr;// 随机字符串
	/**
	 * Kept as a String and assigned unchanged to PayReq.timeStamp.
	 */
	private String timestamp;// 时间戳
	private String packageValue;// 扩展字段
	private String sign;// 签名

	public String getAppid() {
		return appId;
	}

	public void setAppid(String appId) {
		this.appId = appId;
	}

	public String getNoncestr() {
		return nonceStr;
	}

	public void setNoncestr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getPartnerid() {
		return partnerId;
	}

	public void setPartnerid(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayid() {
		return prepayId;
	}

	public void setPrepayid(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
