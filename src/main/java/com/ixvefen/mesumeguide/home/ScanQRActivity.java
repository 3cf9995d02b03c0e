package com.ixvefen.mesumeguide.home;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR code scanner (zxing-android-embedded's capture screen); the culture tab reads its result.
 */
public class ScanQRActivity extends CaptureActivity {
}
