/*
 * Each constant carries the zxing formats that QRCodeView.setType puts into the POSSIBLE_FORMATS
 * hint when no custom hint map is given.
 */
package com.valdato.zhcxlibrary.qrcode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/**
 * 要识别的码制组合
 */
public enum BarcodeType {
    /** 常用的二维码和一维码 */
    HIGH_FREQUENCY(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128);

    /**
     * A fixed-size list view over the constructor's varargs array.
     */
    final Collection<BarcodeFormat> formats;

    BarcodeType(BarcodeFormat... formats) {
        this.formats = Arrays.asList(formats);
    }
}
