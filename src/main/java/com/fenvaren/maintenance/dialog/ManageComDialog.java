/*
 * Shows a refreshable list in a dialog. The constructor inflates the layout, finds the list,
 * refresh button and swipe layout, and styles the spinner. The setters hand adapters and listeners
 * straight to those views. Unlike EQComDialog, it has no title, no keyword box and no way to
 * disable the swipe gesture.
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

/**
 * 管理列表的dialog
 */
public class ManageComDialog extends Dialog {

	private ListView list_com;
	private ImageButton refresh;
	private SwipeRefreshLayout refreshlayout;

	public ManageComDialog(Context context) {
		super(context, R.style.CustomDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_managecom);
		list_com = findViewById(R.id.list_com);
		refresh = findViewById(R.id.refresh);
		refreshlayout = findViewById(R.id.refreshlayout);
		refreshlayout.setColorSchemeResources(R.color.titlebar_bg, R.color.titlebar_bg, R.color.titlebar_bg,
				R.color.titlebar_bg); // 设置进度条颜色
		// The spinner ends 24dp below the top, converted to pixels, so at density 2 that is 48 px.
		refreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getContext().getResources().getDisplayMetrics()));

	}

	public void setAdapter(BaseAdapter adapter) {
		if (list_com != null) {
			list_com.setAdapter(adapter);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		if (list_com != null) {
			list_com.setOnItemClickListener(onItemClickListener);
		}
	}

	public void setRefreshOnClickListener(View.OnClickListener onClickListener) {
		if (refresh != null) {
			refresh.setOnClickListener(onClickListener);
		}
	}

	public void setRefreshLayoutOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
		if (refreshlayout != null) {
			refreshlayout.setOnRefreshListener(onRefreshListener);
		}
	}

	/**
	 * Exposes the swipe layout so its refreshing state can be changed from outside the dialog.
	 */
	public SwipeRefreshLayout getRefreshLayout() {
		if (refreshlayout != null) {
			return refreshlayout;
		}
		return null;
	}

}
