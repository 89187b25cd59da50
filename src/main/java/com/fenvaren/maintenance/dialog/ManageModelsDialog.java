/*
 * Shows a caller-supplied list in a pull-to-refresh dialog with a refresh button, and tints the
 * spinner with titlebar_bg. All views are found in the constructor, so the adapter and listeners
 * can be attached before show(). Loading data and stopping the spinner are left to the caller,
 * through getRefreshLayout().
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

import com.project.visitor.R;

public class ManageModelsDialog extends Dialog {

    private ListView list_com;
    private ImageButton refresh;
    private SwipeRefreshLayout refreshlayout;
    public ManageModelsDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_managemodels);

        list_com = findViewById(R.id.list_com);
        refresh=findViewById(R.id.refresh);
        refreshlayout = findViewById(R.id.refreshlayout);
        refreshlayout.setColorSchemeResources(R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg);
        // The spinner rests 24 dp below the top, converted to pixels by density (24 dp at density
        // 3.0 gives 72 px) and truncated to int. The false flag turns off scale-in.
        refreshlayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getContext().getResources().getDisplayMetrics()));
    }

    public void setAdapter(BaseAdapter adapter) {
        // The null checks let the setters run quietly if the layout lacks the view.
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
        // The button and the swipe gesture have separate listeners, so a caller that wants both to
        // reload must register both.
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
        return refreshlayout !=null?refreshlayout:null;
    }
}
