/*
 * Fetches the user's data and shows its payment token as a QR code image. loadData sends the
 * request. On success, createQrCode encodes the token into a square bitmap QR_SIZE pixels on each
 * side, which is set on the image view found in setupLayout.
 */
package com.ixvefen.mesumeguide.activity.user;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.UserData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class QrcodeActivity extends BaseActivity {
    private ImageView qrcodeImage;
    @Override
    public void setupLayout() {
        title = getString(R.string.my_qrcode);
        setContentView(R.layout.activity_qrcode);
        // Looked up after setContentView, because the view exists only once the layout is
        // inflated; the success callback relies on this field.
        qrcodeImage = findViewById(R.id.qrcode);
    }

    @Override
    public void loadData() {
        HttpCallback<UserData> listener = new HttpCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                // Width and height both use QR_SIZE, which gives a square image; a null result
                // from createQrCode is passed straight to the view.
                qrcodeImage.setImageBitmap(createQrCode(data.getTokenPay(),AppConstants.QR_SIZE,AppConstants.QR_SIZE));
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        };
        CallbackRequest request=new CallbackRequest(listener,context);
        HttpClient httpClient=new HttpClient();
        httpClient.getUserData(request);
    }
    private  Bitmap createQrCode(String content, int widthPix, int heightPix) {
        QRCodeWriter writer =new QRCodeWriter();
        Map map = new HashMap();
        // UTF-8 lets the token carry non-ASCII characters; the margin hint sets the blank border,
        // in modules, around the symbol.
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        map.put(EncodeHintType.MARGIN, String.valueOf(2));
        try {
            BitMatrix encode = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, map);
            // Pixels are stored row by row: pixel (col, row) sits at row * widthPix + col. With
            // width 300, column 5 of row 2 is index 605.
            int[] pixels = new int[widthPix * heightPix];
            // dark modules become black, light ones white
            for (int row = 0; row < heightPix; row++) {
                for (int col = 0; col < widthPix; col++) {
                    // BitMatrix.get takes x (the column) first, then y (the row).
                    if (encode.get(col, row)) {
                        pixels[row * widthPix + col] = 0;
                    } else {
                        pixels[row * widthPix + col] = 0xffffffff;
                    }
                }
            }
            // The stride equals the width because rows are packed with no padding. RGB_565 has no
            // alpha channel, so 0 shows as opaque black.
            return  Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            // If encoding fails, the stack trace is printed and null is returned instead of a
            // bitmap.
            return null;
        }

    }
}
