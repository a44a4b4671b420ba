package com.bratetix.lsp.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bratetix.commonapp.R;
import com.bratetix.commonbase.event.PayBackStatusData;

import java.util.Map;

/**
 * Pays the order string the server signed ("paystring") with the Alipay SDK, off the main thread,
 * then reports the result as PayBackStatusData (resultStatus 9000 is paid), tells the user and closes.
 */
public class AliPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String payString = getIntent().getStringExtra("paystring");
        new Thread(() -> {
            Map<String, String> result = new PayTask(AliPayActivity.this).payV2(payString, true);
            final boolean paid = "9000".equals(result.get("resultStatus"));
            runOnUiThread(() -> {
                if (paid) {
                    PayBackStatusData.postSuccess();
                } else {
                    PayBackStatusData.postFalure();
                }
                Toast.makeText(this, paid ? R.string.wallet_pay_done : R.string.wallet_not_paid, Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }
}
