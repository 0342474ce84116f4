/*
 * Carries the settings of one request for BaseRequest: callers fill fields through setters, and
 * the overridden getters hand them back. encodeBody builds the encoded body from buildHeader
 * output followed by the data. The service name is fixed as "loc".
 */
package app.location.store;

import android.content.Context;
import android.text.TextUtils;

import com.loc.w1_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class LocationRequest extends BaseRequest {
    /**
     * Body, params and signature start as null, while URL, content type and source tag start as
     * empty strings.
     */
    byte[] body = null;
    boolean compressed = false;
    String contentType = "";
    byte[] encodedBody = null;
    Map<String, String> extraParams = null;
    Map<String, String> params = null;
    boolean secure = false;
    String signature = null;
    private String sourceTag = "";
    String url = "";

    public LocationRequest(Context context, w1_2 info) {
        super(context, info);
    }

    /**
     * Reports the flag given to setSecure, false until set.
     */
    @Override
    protected final boolean isSecure() {
        return this.secure;
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }

    public final void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public final byte[] getBody() {
        return this.body;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setParams(Map<String, String> params) {
        this.params = params;
    }

    public final void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * Null data leaves encodedBody as an empty array; if writing throws, the exception is printed
     * and encodedBody keeps its previous value.
     */
    public final void encodeBody(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (data != null) {
                byteArrayOutputStream.write(buildHeader(data));
                byteArrayOutputStream.write(data);
            }
            // Assigned only after header and data are both written, so a failure never leaves half
            // a body here.
            this.encodedBody = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final byte[] getEncodedBody() {
        return this.encodedBody;
    }

    @Override
    public final String getContentType() {
        return this.contentType;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setSecure(boolean secure) {
        this.secure = secure;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public final Map<String, String> getExtraParams() {
        return this.extraParams;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setSourceTag(String tag) {
        // Null and empty tags are both stored as "", so getSourceTag never returns null.
        if (!TextUtils.isEmpty(tag)) {
            this.sourceTag = tag;
        } else {
            this.sourceTag = "";
        }
    }

    @Override
    public final String getSourceTag() {
        return this.sourceTag;
    }

    @Override
    public final String getServiceName() {
        // Constant, so every request of this class reports the same service.
        return "loc";
    }

    @Override
    public final boolean isCompressed() {
        return this.compressed;
    }

    @Override
    public final String getSignature() {
        return this.signature;
    }
}
