/*
 * Shows a searchable list inside a dialog. The constructor inflates the layout, finds the title,
 * search box, list, refresh button and swipe layout, and hooks the search box to the
 * EQOnClickListener callback. Callers fill the list and handle clicks through the setters, which
 * pass adapters and listeners straight to the found views. Each edit of the search text is sent to
 * the callback as a trimmed keyword.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.project.visitor.R;

/**
 * 根据关键字查询小区列表dialog
 * 
 */
public class EQComDialog extends Dialog {

	private TextView tv_titlebar;
	private EditText etSearchCommunity;
	private ListView list_com;
	private ImageButton refresh;
	private SwipeRefreshLayout refreshlayout;

	/**
	 * Receives every search keyword. It must be set before the user first edits the search box,
	 * because onTextChanged calls it without a null check.
	 */
	private EQOnClickListener eQOnClickListener;

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public EQComDialog setEQOnClickListener(EQOnClickListener eQOnClickListener) {
		this.eQOnClickListener = eQOnClickListener;
		return this;
	}
	
	public EQComDialog(Context context) {
		super(context, R.style.CustomDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_managecom_eq);
		tv_titlebar = findViewById(R.id.tv_titlebar);
		etSearchCommunity = findViewById(R.id.etSearchCommunity);
		list_com = findViewById(R.id.list_com);
		// The divider height is given in pixels, not dp.
		list_com.setDividerHeight(3);
		refresh = findViewById(R.id.refresh);
		refreshlayout = findViewById(R.id.refreshlayout);
		refreshlayout.setColorSchemeResources(R.color.pro_color, R.color.pro_color, R.color.pro_color,
				R.color.pro_color); // 设置进度条颜色
		// The spinner ends 24dp below the top. The dp value is converted to pixels for the device,
		// so at density 3 it is 72 px.
		refreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getContext().getResources().getDisplayMetrics()));
		etSearchCommunity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on each insert or delete, so a cleared box, or one holding only spaces,
				// sends an empty string.
				eQOnClickListener.onKeySearch(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	public void setTitleBar(String title) {
		tv_titlebar.setText(title);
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

	public SwipeRefreshLayout getRefreshLayout() {
		if (refreshlayout != null) {
			return refreshlayout;
		}
		return null;
	}

	/**
	 * Turns the swipe-to-refresh gesture on or off. The list itself stays usable either way.
	 */
	public void setEnabled(boolean enabled) {
		if (refreshlayout != null) {
			refreshlayout.setEnabled(enabled);
		}
	}

	public interface EQOnClickListener {
		void onKeySearch(String keySearch);
	}

}
