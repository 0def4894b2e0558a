// Stand-in for the proxy maker's VPN screen (can't be had): a plain screen that the SPL
// action opens through the manifest's kempa.vpn.class.
package com.kempa.vpn;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class VpnActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("VPN");
        setContentView(text);
    }
}
