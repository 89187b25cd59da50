/*
 * Shows a list of items in a bottom sheet sized to the screen, with refresh and cancel controls.
 * The adapter and the OnClickListener are only stored until onCreate runs at the first show.
 * onCreate then inflates the layout, sizes the window and wires the list and buttons, in that
 * order. Choosing an item reports its position and closes the dialog. Refresh plays a spin
 * animation, scrolls to the top and asks the listener to reload.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvaren.maintenance.adapter.CommonAdapter;
import com.project.visitor.R;

/**
 * 列表类型的dialog
 */
public class ListViewBottomDialog<T> extends Dialog {
	private CommonAdapter<T> mAdapter;
	private ListView listView;
	private LinearLayout ibRefresh;
	private LinearLayout imgCancel;
	private Context context;
	private OnClickListener onClickListener;

	/**
	 * Only this constructor sets onClickListener, which both item clicks and refresh call.
	 */
	public ListViewBottomDialog(Context context, com.fenvaren.maintenance.dialog.ListViewBottomDialog.OnClickListener onClickListener) {
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;
		this.onClickListener = onClickListener;
	}

	public ListViewBottomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Must be called before the first show. After onCreate, the list keeps whatever adapter it
	 * already has.
	 */
	public void setAdapter(CommonAdapter<T> mAdapter) {
		this.mAdapter = mAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fusion_listview_bottom_dialog);
		setHeight();
		init();
	}

	private void init() {
		listView = findViewById(R.id.listview);
		ibRefresh = findViewById(R.id.ibRefresh);
		imgCancel = findViewById(R.id.imgCancel);

		if (mAdapter != null) {
			listView.setAdapter(mAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The callback runs before dismiss, so the dialog is still showing while it runs.
				onClickListener.onItemView(position);
				ListViewBottomDialog.this.dismiss();
			}
		});

		// 创建刷新时候使用的动画
		RotateAnimation refreshingAni = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// The animation makes one turn about the center in 1000 ms. The same object restarts on
		// every click, and fillAfter keeps the final angle, which matches the start.
		refreshingAni.setDuration(1000);
		refreshingAni.setFillAfter(true);
		// 点击刷新时播放动画
		ibRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ibRefresh.startAnimation(refreshingAni);
				listView.setSelection(0);
				onClickListener.onRefresh();
			}
		});
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListViewBottomDialog.this.dismiss();
			}
		});
	}

	/**
	 * 设置高度
	 */
	private void setHeight() {
		Window dialogWindow = getWindow();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		params.width = (int) (metrics.widthPixels * 0.9); // 宽度设置为屏幕的0.9

		params.height = (int) (metrics.heightPixels * 0.4); // 高度设置为屏幕的0.4
		// 距屏幕底部的偏移
		params.y = (int) (metrics.widthPixels * 0.05);
		// Example on a 1080x1920 screen: width 972, height 768, and y 54 taken from the width.
		// With bottom gravity, y lifts the dialog 54 px above the bottom edge.
		dialogWindow.setAttributes(params);
		dialogWindow.setGravity(Gravity.BOTTOM);
	}

	public interface OnClickListener {
		void onItemView(int position);

		void onRefresh();
	}
}
