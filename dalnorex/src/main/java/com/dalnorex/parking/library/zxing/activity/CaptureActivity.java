package com.dalnorex.parking.library.zxing.activity;

/**
 * The scanner screen: the zxing embedded scanner with the camera preview.
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
