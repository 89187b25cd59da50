package org.hy.android.http.request;

/**
 * Body of macBindBarcode: the same pairing of package barcode and Bluetooth MAC as
 * BindBarcodeMacRequest.
 */
public class MacBindBarcodeRequest extends BindBarcodeMacRequest {
}
