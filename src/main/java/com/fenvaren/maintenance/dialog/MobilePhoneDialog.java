/*
 * Presents a caller-supplied list in a pull-to-refresh dialog built from dialog_managecom, with a
 * refresh button beside it. The constructor inflates the layout and resolves every view, so the
 * adapter and listeners may be attached before show(). The dialog fetches nothing itself; the
 * caller reloads in its refresh listeners and reaches the spinner via getRefreshLayout().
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

public class MobilePhoneDialog extends Dialog {

    private ListView list_com;
    private ImageButton refresh;
    private SwipeRefreshLayout refreshlayout;

    public MobilePhoneDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_managecom);
        list_com = findViewById(R.id.list_com);
        refresh = findViewById(R.id.refresh);

        refreshlayout = findViewById(R.id.refreshlayout);
        refreshlayout.setColorSchemeResources(R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg);
        // The end offset is 24 dp in pixels, for example 36 px at density 1.5. The start offset is
        // 0 and scale-in is off.
        refreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics()));
    }


    public void setAdapter(BaseAdapter adapter) {
        if (list_com != null) {
            list_com.setAdapter(adapter);
        }
    }

    /**
     * The listener gets the tapped row's position in the list, along with its view and id.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (list_com != null) {
            list_com.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 刷新点击事件
     *
     * @param onClickListener
     */
    public void setRefreshOnClickListener(View.OnClickListener onClickListener) {
        if (refresh != null) {
            refresh.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置刷新
     *
     * @param onRefreshListener
     */
    public void setRefreshLayoutOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if (refreshlayout != null) {
            refreshlayout.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * 获取刷新对象
     *
     * @return
     */
    public SwipeRefreshLayout getRefreshLayout() {
        // Null only when the layout has no view with this id.
        return refreshlayout != null ? refreshlayout : null;
    }

}
