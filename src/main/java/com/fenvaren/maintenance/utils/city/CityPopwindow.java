/*
 * Bottom-anchored popup for choosing a province and a city. initView inflates the layout into a
 * PopupWindow, takes the first selected names from the picker's current string and keeps them
 * updated through the picker's callback. showSelectionCityPOP dims the host window to half alpha,
 * and the dismiss listener restores full alpha however the popup closes. Callers read the choice
 * through getShengName and getshiName, for example from the listener passed to
 * setSelect_OkListener. The context must be an Activity, because the dimming casts it.
 */
package com.fenvaren.maintenance.utils.city;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.project.visitor.R;

public class CityPopwindow extends View {
    private Context context;
    private PopupWindow mCityPop;
    private CityPicker cityPicker;
    private View cityPopView;
    private TextView Select_Ok;
    private ImageView Select_Cancel;

    private String shengName = "";// 选中的省名字
    private String shiName = "";// 选中的市名字


    public CityPopwindow(Context context) {
        super(context);
        this.context = context;
        // Each constructor stores context before calling initView, which needs it to inflate the
        // layout.
        initView();
    }

    public CityPopwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CityPopwindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cityPopView = inflater.inflate(
                R.layout.select_city_pop_main_layout, null);
        // The width fills the parent and the height wraps the content, so the picker spans the
        // bottom edge.
        mCityPop = new PopupWindow(cityPopView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCityPop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_white_bg));
        mCityPop.setOutsideTouchable(true);
        mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        cityPicker = cityPopView.findViewById(R.id.citypicker);
        Select_Ok = cityPopView.findViewById(R.id.Select_City_Ok);
        Select_Cancel = cityPopView
                .findViewById(R.id.Select_City_Cancel);

        // 默认的省和市赋值
        shengName = cityPicker.getCity_string().substring(0, 3);
        shiName = cityPicker.getCity_string().substring(4,
                cityPicker.getCity_string().length());

        // Each picker change overwrites both names, so the getters return the latest selection.
        cityPicker.setCity(new CityPicker.testCity() {

            @Override
            public void cityAll(String sheng, String shi) {
                shengName = sheng;
                shiName = shi;
            }
        });

        Select_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mCityPop.dismiss();
                //  恢复屏幕背景亮度
                backgroundAlpha(1);
            }
        });

        // 恢复屏幕背景亮度
        mCityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复屏幕背景亮度
                backgroundAlpha(1);
            }
        });
    }

    public String getShengName() {
        return shengName;
    }


    public String getshiName() {
        return shiName;
    }

    /**
     * 显示弹出框
     *
     * @param parent 父控件
     */
    public void showSelectionCityPOP(View parent) {
        // The isShowing check stops a second show and repeated dimming.
        if (!mCityPop.isShowing()) {
            mCityPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            //  设置屏幕背景亮度
            backgroundAlpha(0.5f);
        }
    }

    public void setSelect_OkListener(OnClickListener listener) {
        // The alpha reset runs when the listener is registered; the OK click itself only runs the
        // supplied listener, so closing the popup is left to it, for example through dismiss().
        if (listener != null) {
            Select_Ok.setOnClickListener(listener);
            // 恢复屏幕背景亮度
            backgroundAlpha(1);
        }
    }

    public void dismiss() {
        if (mCityPop.isShowing()) {
            mCityPop.dismiss();
            // 恢复屏幕背景亮度
            backgroundAlpha(1);
        }
    }

    /**
     * Sets the host window's alpha (0.5 while shown, 1 afterwards) and adds FLAG_DIM_BEHIND;
     * context is cast to Activity here.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
