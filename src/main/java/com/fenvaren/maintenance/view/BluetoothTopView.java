/*
 * Compound LinearLayout that inflates the bluetooth_top layout into itself and looks up its child
 * views once. Its methods connect click listeners to the two buttons, fill in the MAC, key and
 * version texts, switch the state background and key color, and read the MAC and key back as
 * trimmed strings. Callers talk to the children only through these methods.
 */
package com.fenvaren.maintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaren.maintenance.utils.ble.MacUtils;
import com.project.visitor.R;

public class BluetoothTopView extends LinearLayout {

    private Button btn_ble;
    private Button btn_mac;
    private Button tv_state;
    private TextView tv_mac;
    private TextView tv_secretkey;
    private RelativeLayout rlversion;
    private TextView tvVersion;
    private Context context;

    public BluetoothTopView(Context context) {
        super(context);
        this.context = context;
        initView();

    }


    public BluetoothTopView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so initView runs exactly once for layout inflation as well.
        this(context, attrs, 0);
    }

    public BluetoothTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // With this as the root, the layout is attached as this view's children. Any id missing
        // from the layout leaves its field null, and the null-checked setters then do nothing.
        View.inflate(getContext(), R.layout.bluetooth_top, this);
        btn_ble = findViewById(R.id.btn_ble);
        btn_mac = findViewById(R.id.btn_mac);
        tv_state = findViewById(R.id.tv_state);
        tv_mac = findViewById(R.id.tv_mac);
        tv_secretkey = findViewById(R.id.tv_secretkey);
        rlversion = findViewById(R.id.rl_version);
        tvVersion = findViewById(R.id.tv_versions);

    }


    public void setBtn_mac_OnClickListener(OnClickListener listener) {
        if (btn_mac != null) {
            btn_mac.setOnClickListener(listener);
        }

    }

    public void setBtn_ble_OnClickListener(OnClickListener listener) {
        if (btn_ble != null) {
            btn_ble.setOnClickListener(listener);
        }

    }

    public void setTv_mac_Text(String mac) {

        if (tv_mac != null) {
            // Shows the string returned by MacUtils.Mac002C0, not the raw argument, so getble_mac
            // returns that formatted form.
            tv_mac.setText(MacUtils.Mac002C0(mac));
        }


    }

    public void setTv_secretkey_Text(String secretkey) {
        if (tv_secretkey != null) {
            tv_secretkey.setText(secretkey);
        }


    }

    public void setBtn_state_bg(int idImage) {
        if (tv_state != null) {
            tv_state.setBackgroundResource(idImage);
        }

    }

    /**
     * Returns "" when the MAC view was not found. Otherwise it returns the displayed text with
     * surrounding whitespace trimmed.
     */
    public String getble_mac() {
        String mac = "";
        if (tv_mac != null) {
             mac = tv_mac.getText().toString().trim();
        }
        return mac;
    }

    public String getble_key() {
        String key = "";
        if (tv_secretkey != null) {
            key = tv_secretkey.getText().toString().trim();
        }
        return key;
    }

    public void setTv_secretkeyColor(int type) {
        // 0x44 and 0x46 both select color_757575 and 0x45 selects viewfinder_laser; any other
        // value leaves the current color unchanged.
        if (type == 0x44) {
            tv_secretkey.setTextColor(getResources().getColor(R.color.color_757575));
        } else if (type == 0x45) {
            tv_secretkey.setTextColor(getResources().getColor(R.color.viewfinder_laser));
        } else if (type == 0x46) {
            tv_secretkey.setTextColor(getResources().getColor(R.color.color_757575));
        }

    }

    public void setbtn_ble_visit(boolean isShow) {
        // Hiding uses INVISIBLE, so the button still takes up its space in the layout.
        if(isShow){btn_ble.setVisibility(View.VISIBLE);}
        else {btn_ble.setVisibility(View.INVISIBLE);}
    }

    public void setVersionVisibikity(boolean isVisibikity) {
        // Only shows the version row; passing false leaves its current visibility as it is.
        if(isVisibikity){
            rlversion.setVisibility(View.VISIBLE);
        }
    }

    public void setVersion(String version) {
        if(tvVersion!=null){
            tvVersion.setText(version);
        }
    }
}
