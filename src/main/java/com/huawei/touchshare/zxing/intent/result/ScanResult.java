package com.huawei.touchshare.zxing.intent.result;

/**
 * The result of a barcode scan, as the scanner hands it over in its intent extras. Only the text
 * is kept, as nothing reads the rest.
 */
public class ScanResult {
    private final String text;

    public ScanResult(String text, String formatName, byte[] rawBytes, Integer orientation,
                      String errorCorrectionLevel, String imagePath) {
        this.text = text;
    }

    /**
     * @return the contents of the code, or null when the intent had none
     */
    public String getText() {
        return text;
    }
}
