/*
 * Shows a list of identities in a bottom dialog built from its own layout, with refresh and cancel
 * controls. The constructor only stores the listener, and setAdapter only stores the adapter. The
 * work happens in onCreate at the first show, which inflates the layout, sizes the window, then
 * attaches the adapter and handlers. Picking a row reports its position to the listener, then
 * dismisses the dialog. Refresh spins its icon, scrolls to the top and asks the listener to
 * reload. Cancel simply dismisses.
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
 * 列表个人身份列表的dialog
 */
public class ListViewIdentityDialog<T> extends Dialog {
    private CommonAdapter<T> mAdapter;
    private ListView listView;
    private LinearLayout ibRefresh;
    private LinearLayout imgCancel;
    private Context context;
    private OnClickListener onClickListener;


    /**
     * The listener set here is the one both item clicks and refresh call. The theme-only
     * constructor leaves it unset.
     */
    public ListViewIdentityDialog(Context context, com.fenvaren.maintenance.dialog.ListViewIdentityDialog.OnClickListener onClickListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context=context;
        this.onClickListener = onClickListener;
    }


    public ListViewIdentityDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    /**
     * Takes effect only if called before the dialog is first shown, since the adapter is attached
     * in init during onCreate.
     */
    public void setAdapter(CommonAdapter<T> mAdapter){
        this.mAdapter = mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fusion_listview_identity_dialog);
        setHeight();
        init();
    }

    private void init() {
        listView = findViewById(R.id.listview);
        ibRefresh = findViewById(R.id.ibRefresh);
        imgCancel = findViewById(R.id.imgCancel);

        if(mAdapter != null){
            listView.setAdapter(mAdapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index in the adapter, starting at 0.
                onClickListener.onItemView(position);
                ListViewIdentityDialog.this.dismiss();
            }
        });

        //创建刷新时候使用的动画
        RotateAnimation refreshingAni =new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A full 0 to 360 degree turn about the icon's center lasting one second. The single
        // instance is reused on each refresh click.
        refreshingAni.setDuration(1000);
        refreshingAni.setFillAfter(true);
        //点击刷新时播放动画
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibRefresh.startAnimation(refreshingAni);
                // Jumps the list to its first row before the listener reloads the data.
                listView.setSelection(0);
                onClickListener.onRefresh();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListViewIdentityDialog.this.dismiss();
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
        //距屏幕底部的偏移
        params.y = (int) (metrics.widthPixels * 0.05);
        // Example on a 720x1280 screen: width 648 and height 512. The bottom offset of 36 px is
        // derived from the width, not the height.
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public interface OnClickListener{
        void onItemView(int position);
        void onRefresh();
    }
}
