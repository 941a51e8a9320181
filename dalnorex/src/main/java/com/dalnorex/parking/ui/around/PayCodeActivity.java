/*
 * Shows a payment QR code. onCreate sets the layout, binds the four views, then calls
 * generateQrCode. That method encodes the text "100" together with the app logo into a bitmap and
 * shows it in payQrcodeIv. refreshHandler regenerates the code when it receives message 0x110 and
 * then queues a further message one minute later.
 */
package com.dalnorex.parking.ui.around;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainActivity;
import com.dalnorex.parking.library.zxing.qrcode.QrCodeEncoder;

public class PayCodeActivity extends BaseMainActivity {

    @BindView(R.id.pay_qrcode_iv)
    ImageView payQrcodeIv;
    @BindView(R.id.pay_qrcode_hint_tv)
    TextView payQrcodeHintTv;
    @BindView(R.id.pay_card_no_tv)
    TextView payCardNoTv;
    @BindView(R.id.pay_card_no_iv)
    ImageView payCardNoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        // Binding must come before generateQrCode, because that method writes into the bound
        // payQrcodeIv.
        ButterKnife.bind(this);

        generateQrCode();

    }

    private void generateQrCode() {
        if (!"100".equals("")) {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
            // The same logo resource is decoded and passed in, along with the text and the two 350
            // size arguments.
            Bitmap bitmap = QrCodeEncoder.encode("100", 350, 350, logo);
            /** 可以利用该方法给二维码中心区域添加图片logo **/
            Bitmap addLogoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
            QrCodeEncoder.addLogo(addLogoBitmap,addLogoBitmap);
            payQrcodeIv.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * A Handler built with the no-argument constructor uses the Looper of the thread creating the
     * activity, here the main thread, so handleMessage may touch views.
     */
    Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0x110){
                generateQrCode();
                // The delay is 60 * 1000 = 60000 ms, that is one minute.
                refreshHandler.sendEmptyMessageDelayed(0x111,60*1000);
            }

        }
    };

}
