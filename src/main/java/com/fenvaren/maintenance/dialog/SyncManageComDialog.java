/*
 * Hosts a caller-supplied list in a pull-to-refresh dialog laid out by dialog_managecom_sync, plus
 * a refresh button. Views are looked up once in the constructor, so callers may wire the adapter
 * and listeners before show(). Reloading is up to the caller, who can stop the spinner through
 * getRefreshLayout().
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

public class SyncManageComDialog extends Dialog {

    private ListView list_com;
    private ImageButton refresh;
    private SwipeRefreshLayout refreshlayout;
    public SyncManageComDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_managecom_sync);
        list_com = findViewById(R.id.list_com);
        refresh=findViewById(R.id.refresh);

        refreshlayout = findViewById(R.id.refreshlayout);
        refreshlayout.setColorSchemeResources(R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg);
        // Sets the spinner's rest point 24 dp down, converted to pixels per density (24 dp at
        // density 2.0 is 48 px). Scale-in is off.
        refreshlayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getContext().getResources().getDisplayMetrics()));
    }


    public void setAdapter(BaseAdapter adapter) {
        // Skips quietly when the list view was not found.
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
            // Fires on a downward swipe; the refresh button above has its own listener.
            refreshlayout.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * 获取刷新对象
     * @return
     */
    public SwipeRefreshLayout getRefreshLayout(){
        // Null only if the layout lacks the view.
        return refreshlayout !=null?refreshlayout:null;
    }
}
