/*
 * Shows a caller-supplied list inside a pull-to-refresh layout, with a title and a refresh button,
 * in a dialog styled by R.style.CustomDialog. The constructor inflates the layout and finds all
 * views at once, so the title, adapter and listeners can be set before show(). Reloading is left
 * to the caller, who can reach the spinner through getRefreshLayout().
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 社区切换
 */
public class ManageCommunityDialog extends Dialog {

    private ListView list_com;
    private TextView tv_titlebar;
    private ImageButton refresh;
    private SwipeRefreshLayout refreshlayout;

    public ManageCommunityDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_manage_community);

        tv_titlebar=findViewById(R.id.tv_titlebar);
        list_com = findViewById(R.id.list_com);
        // Divider height is in pixels, so it is 3 px at any screen density.
        list_com.setDividerHeight(3);
        refresh=findViewById(R.id.refresh);
        refreshlayout = findViewById(R.id.refreshlayout);
        refreshlayout.setColorSchemeResources(R.color.pro_color, R.color.pro_color, R.color.pro_color, R.color.pro_color);
        // The 24 dp end offset becomes pixels through the display density, for example 48 px at
        // density 2.0, with any fraction dropped by the int cast. The false flag keeps the spinner
        // from scaling in.
        refreshlayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getContext().getResources().getDisplayMetrics()));
    }

    /**
     * 设置标题文字
     */
    public void setTitleBar(String tip) {
        tv_titlebar.setText(tip);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Each setter does nothing when its view is missing from the layout.
        if (list_com != null) {
            list_com.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (list_com != null) {
            list_com.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 刷新点击事件
     * @param onClickListener
     */
    public void setRefreshOnClickListener(View.OnClickListener onClickListener){
        if(refresh !=null){
            refresh.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置刷新
     * @param onRefreshListener
     */
    public void setRefreshLayoutOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if(refreshlayout!=null){
            refreshlayout.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * 获取刷新对象
     * @return
     */
    public SwipeRefreshLayout getRefreshLayout(){
        // Returns null when the layout has no view with this id.
        return refreshlayout !=null?refreshlayout:null;
    }

    /**
     * 刷新控价是否可用
     * @param bol
     */
    public void setEnabled(boolean bol){
        // Only the swipe gesture is affected; the refresh button keeps working.
        if(refreshlayout!=null){
            refreshlayout.setEnabled(bol);
        }
    }
}
