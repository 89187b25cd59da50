package com.fenvaren.maintenance.utils.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Province and city wheels (select_city_pop_main_layout, CityPopwindow) over a small built-in
 * list. Every province name has three characters, so getCity_string() reads "省名-市名" with the
 * separator at index 3.
 */
public class CityPicker extends LinearLayout {

    /** Each row: the province, then its cities. */
    private static final String[][] CITIES = {
            {"广东省", "广州市", "深圳市", "珠海市", "佛山市"},
            {"浙江省", "杭州市", "宁波市", "温州市"},
            {"江苏省", "南京市", "苏州市", "无锡市"},
            {"福建省", "福州市", "厦门市", "泉州市"},
            {"湖南省", "长沙市", "株洲市"},
    };

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private testCity listener;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        String[] provinces = new String[CITIES.length];
        for (int i = 0; i < CITIES.length; i++) {
            provinces[i] = CITIES[i][0];
        }
        provincePicker = new NumberPicker(context);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setDisplayedValues(provinces);
        cityPicker = new NumberPicker(context);
        cityPicker.setMinValue(0);
        showCities(0);
        addView(provincePicker);
        addView(cityPicker);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
                notifyCity();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyCity();
            }
        });
    }

    /** Puts the cities of the given province on the city wheel, first city chosen. */
    private void showCities(int province) {
        String[] row = CITIES[province];
        String[] cities = new String[row.length - 1];
        System.arraycopy(row, 1, cities, 0, cities.length);
        // The old names go first, so a shorter list never meets a larger maximum.
        cityPicker.setDisplayedValues(null);
        cityPicker.setValue(0);
        cityPicker.setMaxValue(cities.length - 1);
        cityPicker.setDisplayedValues(cities);
    }

    private String getSheng() {
        return CITIES[provincePicker.getValue()][0];
    }

    private String getShi() {
        return CITIES[provincePicker.getValue()][cityPicker.getValue() + 1];
    }

    private void notifyCity() {
        if (listener != null) {
            listener.cityAll(getSheng(), getShi());
        }
    }

    /** The chosen place as "省名-市名". */
    public String getCity_string() {
        return getSheng() + "-" + getShi();
    }

    /** Tells the listener each new choice. */
    public void setCity(testCity listener) {
        this.listener = listener;
    }

    public interface testCity {
        void cityAll(String sheng, String shi);
    }
}
