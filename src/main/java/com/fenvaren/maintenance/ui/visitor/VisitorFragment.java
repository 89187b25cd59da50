/*
 * Shows a visitor access code for the chosen community and entry point, as spaced characters and a
 * QR image, and lets the user switch entries, refresh the code or open a camera scanner. Loading
 * starts in initView: initPermissionData fetches the available visitor roles into the shared
 * visitors list. showVisitorUI then picks an entry, preferring the one saved locally, marks it
 * checked and calls reqVisitorPwd, whose callback fills the code, expiry and QR views. The same
 * list backs the bottom selection dialog, whose picks also go through showVisitorUI and are saved
 * as JSON. The loading dialog shown before a fetch is closed by the password callback, or by an
 * empty or failed role fetch.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenvaren.maintenance.adapter.CommonAdapter;
import com.fenvaren.maintenance.adapter.ViewHolder;
import com.fenvaren.maintenance.bean.QRPwdBean;
import com.fenvaren.maintenance.dialog.ListViewBottomDialog;
import com.fenvaren.maintenance.dialog.LoadingDialog;
import com.fenvaren.maintenance.utils.PermissionUtils;
import com.fenvaren.maintenance.utils.ZxingUtil;
import com.fenvaren.maintenance.zxing.CaptureActivity;
import com.project.visitor.R;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;

import org.hy.android.http.ApiService;
import org.hy.android.http.LogUtil;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.AvailableVisitorRoleResponse;
import org.hy.android.http.response.RefreshPwdResponse;

public class VisitorFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = VisitorFragment.class.getSimpleName();
    private SwipeRefreshLayout refreshlayout;

    /**
     * Spins the refresh icon once around its centre each time a password request starts.
     */
    private RotateAnimation rotateAnimation;

    private RelativeLayout layoutMain;


    /**
     * ll_has_permission is made visible and ll_no_permission hidden once a non-empty password
     * arrives.
     */
    private LinearLayout ll_no_permission;

    private LinearLayout ll_has_permission;

    private Bitmap logo;
    //扫码权限申请弹窗
    private PopupWindow popupWindow;

    //扫码控件
    private LinearLayout ll_scancode;



    /**
     * Holds the last generated QR bitmap, replaced on each successful password request.
     */
    private Bitmap src;
    private Bitmap result;

    private static final int SCAN_CODE = 20001;
    private LinearLayout ll_choose_community;

    private ImageView iv_down_arrow;



    private ImageView iv_qrcode;

    private TextView tv_code;

    private TextView tv_time;
    private TextView tv_refresh;
    private ImageView iv_refresh_code;



    private LoadingDialog loading;

    private int RESULT_SWEEP = Activity.RESULT_CANCELED;

    /**
     * Id of the selected visitor role, sent with every password request. It is empty until
     * showVisitorUI first runs, so a refresh tap before then sends an empty id.
     */
    private String visitorId = "";



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are wired and the first data load is started each time the fragment's view is
        // created.
        View view = inflater.inflate(R.layout.fragment_visitor, container, false);
        initView(view);
        return view;
    }

    private TextView tv_community;

    /**
     * This single list instance is shared with locationAdapter and read by the dialog and
     * showVisitorUI. It is cleared and refilled, never reassigned, so the adapter keeps seeing
     * current data.
     */
    private ArrayList<AvailableVisitorRoleResponse> visitors;

    private CommonAdapter<AvailableVisitorRoleResponse> locationAdapter;
    private ListViewBottomDialog<AvailableVisitorRoleResponse> locationDialog;

    private void initView(View view) {
        refreshlayout = view.findViewById(R.id.refreshlayout);
        refreshlayout.setColorSchemeResources(R.color.pro_color, R.color.pro_color, R.color.pro_color, R.color.pro_color);
        // The 24dp spinner offset is converted to pixels for the screen density, e.g. 72 px at
        // density 3.
        refreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutMain = view.findViewById(R.id.layoutMain);


        ll_no_permission = view.findViewById(R.id.ll_no_permission);

        ll_has_permission = view.findViewById(R.id.ll_has_permission);



        ll_scancode = view.findViewById(R.id.ll_scancode);
        ll_choose_community = view.findViewById(R.id.ll_choose_community);
        tv_community = view.findViewById(R.id.tv_community);




        iv_down_arrow = view.findViewById(R.id.iv_down_arrow);


        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        tv_code = view.findViewById(R.id.tv_code);
        tv_time = view.findViewById(R.id.tv_time);
        tv_refresh = view.findViewById(R.id.tv_refresh);
        iv_refresh_code = view.findViewById(R.id.iv_refresh_code);
        // Full turn pivoting on the icon's own centre (0.5 of width and height); with fillAfter it
        // stays at its final angle.
        rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotateAnimation.setDuration(1000);   // 设置动画时长
        rotateAnimation.setFillAfter(true);  // 保持动画结束时的状态

        iv_down_arrow.setOnClickListener(this);
        ll_scancode.setOnClickListener(this);
        ll_choose_community.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        iv_refresh_code.setOnClickListener(this);


        visitors = new ArrayList<>();
        // Each row shows the community name, a space, then the location, or just the location when
        // the community is empty. The check mark is visible only on entries flagged checked by
        // showVisitorUI.
        locationAdapter = new CommonAdapter<AvailableVisitorRoleResponse>(getActivity(), visitors, R.layout.item_location) {
            @Override
            public void convert(ViewHolder helper, AvailableVisitorRoleResponse item, int position) {
                if (item != null) {
                    String communityName = TextUtils.isEmpty(item.getCommunity()) ? "" : item.getCommunity() + " ";
                    helper.setText(R.id.location_name, communityName + item.getLocation());
                    helper.setVisible(R.id.iv_checked, item.isChecked());

                    LogUtil.i(TAG, "信息：" + item.getCommunity() + " " + item.getLocation());
                }
            }
        };
        locationDialog = new ListViewBottomDialog<>(getActivity(), new ListViewBottomDialog.OnClickListener() {
            @Override
            public void onItemView(int position) {
                // position indexes visitors directly because the adapter is built over that same
                // list. The chosen entry is shown, then persisted so it is preferred on the next
                // initial load.
                if (visitors != null && visitors.size() > 0) {
                    AvailableVisitorRoleResponse itemData = visitors.get(position);
                    if (itemData != null) {
                        showVisitorUI(itemData, false);
                        saveVisitorInfoToLocal(itemData);
                    }

                }
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh inside the dialog empties the rows at once so stale entries
                // vanish while the list is fetched again.
                if (visitors != null && visitors.size() > 0) {
                    visitors.clear();
                    locationAdapter.notifyDataSetChanged();
                }
                initPermissionData();
            }
        });
        locationDialog.setAdapter(locationAdapter);


        // A swipe reload repeats the same show-loading-then-fetch sequence as the first load.
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading();
                initPermissionData();
            }
        });
        // Initial load; the dialog is closed later by the fetch's callbacks.
        showLoading();
        initPermissionData();
        //打开二维码需要增加屏幕亮度
        setScreenBrightness(0.9f);
    }

    //获取当前社区及门禁点：最多展示14个字，超出部分用...代替
    private String getCurLocName(String locName) {
        // Names longer than 14 characters keep their first 14 plus "...", e.g. a 20-character name
        // is cut after character 14. Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(locName)) {
            if (locName.length() > 14) {
               return locName.substring(0, 14) + "...";
            } else {
                return locName;
            }
        }
        return locName;
    }

    //保存当前默认选中的小区及门禁点
    private void saveVisitorInfoToLocal(AvailableVisitorRoleResponse response) {
        // The whole selected entry, including its checked flag, is stored as one JSON string.
        // getCurVisitor parses it back and returns null when nothing was saved.
        String visitorStr = JSON.toJSONString(response);
        UserDb.setCurVisitor(getActivity(), visitorStr);
    }
    //获取本地保存的默认选中小区及门禁点
    private AvailableVisitorRoleResponse getCurVisitor() {
        String visitorStr = UserDb.getCurVisitor(getActivity());
        if (TextUtils.isEmpty(visitorStr)) {
            return null;
        } else {
            return JSON.parseObject(visitorStr,
                    AvailableVisitorRoleResponse.class);
        }
    }

    /**
     * Fetches the visitor roles the user may use. A non-empty result replaces the list contents
     * and starts the chain into showVisitorUI and the password request.
     */
    private void initPermissionData() {
        new NetHelper().getService(ApiService.class)
                .getAvailableVisitorRoles()
                .enqueue(new AbstractResultCallback<ArrayList<AvailableVisitorRoleResponse>>() {
                    @Override
                    public void onSucc(ArrayList<AvailableVisitorRoleResponse> response) {
                        if (visitors != null && visitors.size() > 0) {
                            visitors.clear();
                        }
                        // Only a non-empty response selects an entry, and the loading dialog is
                        // then left for the password callback to close. A null or empty response
                        // leaves the list empty, closes the dialog and stops the spinner.
                        if (response != null && response.size() > 0) {
                            visitors.addAll(response);
                            AvailableVisitorRoleResponse itemData = response.get(0);
                            if (itemData != null) {
                                //默认展示第一个访客门禁点信息
                                showVisitorUI(itemData, true);
                            }
                            LogUtil.d(TAG, "获取到访客权限数据：" + response.toString());
                        } else {
                            dismissLoading();
                            refreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        dismissLoading();
                        refreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void disLoading() {
                        // This hook stops only the swipe spinner, not the loading dialog.
                        refreshlayout.setRefreshing(false);
                    }
                });
    }

    /**
     * @param isInitData 是否是初始化数据
     */
    private void showVisitorUI(AvailableVisitorRoleResponse itemData, boolean isInitData) {
        // On an initial load the locally saved entry wins over the first item, but only if its id
        // is still in the fresh list; otherwise it is ignored. The saved object itself is then
        // used, so its stored names are displayed.
        if (isInitData) {
            AvailableVisitorRoleResponse savedVisitorResponse = getCurVisitor();
            if (savedVisitorResponse != null) {
                boolean isExist = false;
                for (AvailableVisitorRoleResponse itemResponse : visitors) {
                    if (itemResponse.getId().equals(savedVisitorResponse.getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    itemData = savedVisitorResponse;
                }
            }
        }
        //选中默认小区及门禁点
        if (visitors != null && visitors.size() > 0) {
            // Entries whose id matches the selection are checked and all others unchecked, e.g.
            // ids A, B, C with B selected gives false, true, false.
            for (AvailableVisitorRoleResponse itemResponse : visitors) {
                if (itemResponse.getId().equals(itemData.getId())) {
                    itemResponse.setChecked(true);
                } else {
                    itemResponse.setChecked(false);
                }
                locationAdapter.notifyDataSetChanged();
            }
        }
        // Label is community, a space, then location, shortened by getCurLocName.
        String locNameStr = itemData.getCommunity() + " " + itemData.getLocation();
        String showLocStr = getCurLocName(locNameStr);
        tv_community.setText(showLocStr);
        // The arrow shows only when there is another entry to switch to, matching the
        // more-than-one check in onClick.
        if (visitors.size() > 1) {
            iv_down_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_down_arrow.setVisibility(View.GONE);
        }
        // The selected id is stored before the request because reqVisitorPwd reads it from this
        // field.
        visitorId = itemData.getId();
        reqVisitorPwd();
    }

    //请求访客密码
    private void reqVisitorPwd() {
        // Requests a fresh password for visitorId and, on success, updates the expiry, the spaced
        // code and the QR image.
        iv_refresh_code.startAnimation(rotateAnimation);
        new NetHelper().getService(ApiService.class)
                .refreshPwd(visitorId)
                .enqueue(new AbstractResultCallback<RefreshPwdResponse>() {
                    @Override
                    public void onSucc(RefreshPwdResponse response) {
                        if (response != null) {
                            LogUtil.d(TAG, "刷新访客密码成功");
                            String pwd = response.getPassword();
                            String expiredTime = response.getExpireTime();
                            // A missing or empty expiry clears the field instead of keeping an
                            // older value.
                            if (expiredTime != null && !expiredTime.isEmpty()) {
                                tv_time.setText(expiredTime);
                            } else {
                                tv_time.setText("");
                            }
                            if (pwd != null && !pwd.isEmpty()) {
                                // The password is split into characters and rejoined with a space
                                // between each, with none after the last, so each character stands
                                // apart.
                                String[] pwdKeys = pwd.split("");
                                if (pwdKeys != null && pwdKeys.length > 0) {
                                    String pwdStr = "";
                                    for (int i = 0; i < pwdKeys.length; i++) {
                                        if (i == pwdKeys.length - 1) {
                                            pwdStr += pwdKeys[i];
                                        } else {
                                            pwdStr += pwdKeys[i] + " ";
                                        }
                                    }
                                    tv_code.setText(pwdStr);
                                }
                                // The raw password, not the spaced text, goes into the QR image,
                                // and only then is the code panel shown.
                                if (!TextUtils.isEmpty(pwd)) {
                                    createQRofKey(pwd);
                                    ll_no_permission.setVisibility(View.GONE);
                                    ll_has_permission.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A null response body shows a toast and leaves the previous code on
                            // screen.
                            showToast("刷新访客密码失败");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                    }

                    @Override
                    public void disLoading() {
                        // Closes both the loading dialog and the swipe spinner, ending the chain
                        // started in initPermissionData.
                        dismissLoading();
                        refreshlayout.setRefreshing(false);
                    }
                });
    }



    /**
     * Creates the dialog lazily and shows it only if it is not already showing, on the UI thread.
     * Skipped when the fragment has no activity or it is finishing.
     */
    protected void showLoading() {
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loading == null) {
                            loading = new LoadingDialog(getActivity());
                        }
                        if (loading != null && !loading.isShowing()) {
                            loading.setText("");
                            loading.show();
                        }
                    }
                });
            }
        }
    }

    protected void dismissLoading() {
        if (getActivity() != null) {
            // Does nothing if the dialog was never created; the dismiss is posted to the UI
            // thread.
            if (loading != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                    }
                });
            }
        }
    }


    public void createQRofKey(String key)  {
        try {
            // The image view is resized to a square of the qrcode_de dimension and centred before
            // the bitmap is set.
            int qrSize = (int) getActivity().getResources().getDimension(R.dimen.qrcode_de);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(qrSize, qrSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_qrcode.setLayoutParams(params);
            // The QR encodes JSON of a bean with type 1 and the password, not the bare password.
            QRPwdBean bean = new QRPwdBean();
            bean.setType(1);
            bean.setPwd(key);
            src = ZxingUtil.createQRImage(JSON.toJSONString(bean));
            iv_qrcode.setImageBitmap(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scancode:
                checkPermission();
                break;
            case R.id.ll_choose_community:
            case R.id.iv_down_arrow:
                // The chooser opens only with more than one entry and a built dialog.
                if (visitors != null && visitors.size() > 1 && locationDialog != null) {
                    locationDialog.show();
                }
                break;
            case R.id.tv_refresh:
                // Both refresh controls trigger the same password request.
                reqVisitorPwd();
                break;
            case R.id.iv_refresh_code:
                reqVisitorPwd();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the camera explanation popup when the screen comes back, e.g. after the permission
        // flow.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void checkPermission() {
        if (getActivity() == null) {
            return;
        }
        // Registers the camera permission request; on success the popup is dismissed and the
        // scanner opens with JUMP_TYPE 0.
        PermissionUtils.setPermissionActivity(getActivity(), new PermissionUtils.PermisissionResult() {
            @Override
            public void resultOk() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("JUMP_TYPE", 0);
                startActivity(intent);
            }
        }, "扫描二维码需要的摄像头权限被拒绝，请点击确定在设置页面打开", "扫描二维码需要的摄像头权限被拒绝，请授予权限",
                Permission.Group.CAMERA
        );
        // The explanation popup is shown only while the camera permission is not yet granted; the
        // permission request above is made either way.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LinearLayout popLayout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.top_permission_explain_popup, null);
        TextView tvTitlePop = popLayout.findViewById(R.id.title);
        tvTitlePop.setText("拍照权限使用说明");
        TextView tvContentPop = popLayout.findViewById(R.id.content);
        tvContentPop.setText("用于扫描二维码");
        popupWindow = new PopupWindow(
                popLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Non-focusable, so the popup does not take input from other windows while the explanation
        // is visible.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        // Anchored at the top of the main layout as a full-width banner.
        popupWindow.showAtLocation(layoutMain, Gravity.TOP, 0, 0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // For an https result, everything after the first "communityId=" to the end is taken and
        // logged, e.g. "...?communityId=42" yields "42". The value is not used further here.
        if (requestCode == RESULT_SWEEP) {//扫码结果回调
            if (resultCode == Activity.RESULT_OK) { //RESULT_OK = -1
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String scanResult = bundle.getString("result");
                    LogUtil.i(TAG, "扫码结果：" + scanResult);
                    if (scanResult.startsWith("https://")) {
                        String communityId = scanResult.substring(scanResult.indexOf("communityId=") + "communityId=".length(), scanResult.length());
                        LogUtil.i(TAG, "communityId：" + communityId);
                    }
                }
            }
        }
    }

    /**
     * screenBrightness ranges from 0 to 1 and applies only to this activity's window. The 0.9 from
     * initView brightens the screen while the QR code is shown. Does nothing when detached.
     */
    private void setScreenBrightness(float light) {
        if (getActivity() == null
                || getActivity().getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = light;
        getActivity().getWindow().setAttributes(lp);
    }

    private void showToast(String toastStr) {
        // Null or empty messages are ignored rather than shown as a blank toast.
        if (TextUtils.isEmpty(toastStr)) {
            return;
        }
        Toast.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
    }
}
