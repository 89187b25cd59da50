package com.fenvaren.maintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * Title bar of the sub-screens (activity_base): a back button (the word 返回) on the left and a
 * centred title.
 */
public class TitleBar extends RelativeLayout {

    private TextView iv_title_left;
    private TextView tv_title_text;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // title_bar is a <merge>, so its views become children of this bar.
        View.inflate(context, R.layout.title_bar, this);
        iv_title_left = findViewById(R.id.iv_title_left);
        tv_title_text = findViewById(R.id.tv_title_text);
    }

    public void setLeftBtnListener(View.OnClickListener listener) {
        iv_title_left.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tv_title_text.setText(title);
    }

    public void setLeftShow(boolean show) {
        iv_title_left.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
