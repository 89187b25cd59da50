/*
 * Shows the signed-in user's profile page, with entries for visit records, the two agreement
 * screens, a customer-service call and two account actions. initView binds the views, builds the
 * two confirmation dialogs and fills the name, mobile and avatar from values kept by UserDb. It
 * fetches them from the server through initUserInfo only when all three stored values are empty,
 * and that fetch stores them back so later openings skip the request. Each account button opens a
 * dialog whose confirm button sends a logout or a cancel request; on success both clear stored
 * user data, close every activity and open LoginActivity. The call entry checks CALL_PHONE, asks
 * for it if missing, and then either opens the dialer with phoneNum or sends the user to the app's
 * settings page.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvaren.maintenance.application.MaintenanceApplocation;
import com.fenvaren.maintenance.dialog.LayoutDialog;
import com.fenvaren.maintenance.dialog.LogoutDialog;
import com.fenvaren.maintenance.ui.LoginActivity;
import com.fenvaren.maintenance.utils.GlideCircleTransform;
import com.fenvaren.maintenance.view.DoubleClickListener;
import com.project.visitor.R;

import org.hy.android.http.ApiService;
import org.hy.android.http.LogUtil;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractNotValueCallback;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.UserConfigResponse;

/**
 * Acts as the click listener for all six entries, so every listener set in initView ends up in
 * onClick, which picks the action by view id.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Appended to "tel:" for the dial intent; ACTION_DIAL only fills in the dialer, so the user
     * still has to press call.
     */
    private String phoneNum = "4000000000";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying any
     * other request code are ignored there.
     */
    private final static int REQUEST_CALL_PHONE_PERMISSION = 1;

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_mobile;
    private RelativeLayout rl_visitor_record;
    private RelativeLayout rl_protocol;
    private RelativeLayout rl_privacy_policy;
    private RelativeLayout rl_contact_service;
    private Button btn_layout;
    private TextView btn_logout;

    /**
     * Both dialogs are built only when initView runs with an activity attached, which is why
     * onClick checks them for null before showing.
     */
    private LayoutDialog layoutDialog;
    private LogoutDialog logoutDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        rl_visitor_record = view.findViewById(R.id.rl_visitor_record);
        rl_protocol = view.findViewById(R.id.rl_protocol);
        rl_privacy_policy = view.findViewById(R.id.rl_privacy_policy);
        rl_contact_service = view.findViewById(R.id.rl_contact_service);
        btn_layout = view.findViewById(R.id.btn_layout);
        btn_logout = view.findViewById(R.id.btn_logout);

        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing, so
        // the next line turns it back on.
        btn_logout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_logout.getPaint().setAntiAlias(true);

        rl_visitor_record.setOnClickListener(this);
        rl_protocol.setOnClickListener(this);
        rl_privacy_policy.setOnClickListener(this);
        rl_contact_service.setOnClickListener(this);
        // The two account buttons go through DoubleClickListener, which forwards to this
        // fragment's onClick; the four rows call onClick directly.
        btn_layout.setOnClickListener(new DoubleClickListener(this));
        btn_logout.setOnClickListener(new DoubleClickListener(this));

        if (getActivity() != null) {
            layoutDialog = new LayoutDialog(getActivity());
            layoutDialog.setContentText("是否退出账号?");
            layoutDialog.setonSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutDialog.dismiss();
                    layoutLogin();
                }
            });

            logoutDialog = new LogoutDialog(getActivity());
            logoutDialog.setContentText("是否注销账号?");
            logoutDialog.setonSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    logoutLogin();
                }
            });

            // Any one non-empty stored value skips the request. For example, a stored nickname
            // with an empty mobile and avatar shows that nickname and a blank mobile without
            // fetching.
            String headPicUrl = UserDb.getHeadPicUrl(getActivity());
            String nickName = UserDb.getNickname(getActivity());
            String mobile = UserDb.getMobilePhone(getActivity());
            if(TextUtils.isEmpty(headPicUrl)&&TextUtils.isEmpty(nickName)&&TextUtils.isEmpty(mobile))
                initUserInfo();
            else
                setUserInfo(headPicUrl, nickName, mobile);
        }

        // A long press on the avatar shows the app version as a toast; version name "1.2" with
        // code 5 gives "v1.2 5". Returning false leaves the long press unconsumed.
        iv_head.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                try {
                    String versionName = getActivity().getPackageManager().getPackageInfo(
                            getActivity().getPackageName(), 0).versionName;
                    int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                            0).versionCode;
                    showToast("v" + versionName +" "+ versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * An empty nickname hides the name view rather than leaving a blank line, and a null mobile is
     * shown as empty text. The avatar is requested only for a non-empty URL; otherwise iv_head
     * keeps whatever the layout gives it.
     */
    private void setUserInfo(String headImgUrl, String nickName, String mobile) {
        if (!TextUtils.isEmpty(nickName)) {
            tv_name.setText(nickName);
        } else {
            tv_name.setVisibility(View.GONE);
        }
        tv_mobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        if (headImgUrl != null && !headImgUrl.isEmpty()) {
            // Loads the avatar cropped to a circle by GlideCircleTransform, with disk and memory
            // caching both off, so the picture is downloaded again on every call.
            Glide.with(getActivity()).load(headImgUrl).
                    transform(new GlideCircleTransform(getActivity())).
                    listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            iv_head.setVisibility(View.VISIBLE);
                            iv_head.setImageDrawable(resource);
                            return false;
                        }
                    }).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    skipMemoryCache(true).
                    into(iv_head);
        }
    }
    private void initUserInfo() {
        // The server values are written to UserDb before they are shown, so the next initView
        // finds them and skips this request.
        new NetHelper().getService(ApiService.class).userConfig().enqueue(new AbstractResultCallback<UserConfigResponse>() {
            @Override
            public void onSucc(UserConfigResponse response) {
                // The reply can arrive after the fragment is detached, and then nothing is saved
                // or shown.
                if (getActivity() == null) {
                    return;
                }
                String headImgUrl = response.getHeadPicUrl();
                String nickName = response.getNickName();
                String mobile = response.getMobilePhone();
                UserDb.setNickname(getActivity(), nickName);
                UserDb.setMobilePhone(getActivity(), mobile);
                UserDb.setHeadPicUrl(getActivity(), headImgUrl);
                LogUtil.i("MeFragment", "个人信息：1" + "headImgUrl: " + headImgUrl + " nickName: " + nickName + " mobile: " + mobile);
                setUserInfo(headImgUrl, nickName, mobile);
            }
            @Override
            public void onFail(String message) {
                showToast(message);
            }
            @Override
            public void disLoading() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_visitor_record) {
            startActivity(new Intent(getActivity(), VisitorRecordActivity.class));
        } else if (v.getId() == R.id.rl_protocol) {
            Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
            intent.putExtra("title", "软件许可及服务协议");
            startActivity(intent);
        } else if (v.getId() == R.id.rl_privacy_policy) {
            Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        } else if (v.getId() == R.id.rl_contact_service) {
            checkPermission();
        } else if (v.getId() == R.id.btn_layout) {
            // A dialog is shown only while the activity is not finishing, because showing a dialog
            // on a finishing window can throw.
            if (layoutDialog != null && !getActivity().isFinishing())
                layoutDialog.show();
        } else if (v.getId() == R.id.btn_logout) {
            if (logoutDialog != null && !getActivity().isFinishing())
                logoutDialog.show();
        }
    }

    /**
     * 注销
     */
    private void logoutLogin() {
        // Asks the server to cancel the account. The success path is identical to layoutLogin;
        // only the endpoint differs.
        new NetHelper().getService(ApiService.class).userCancel().enqueue(new AbstractNotValueCallback() {
            @Override
            public void onSucc() {
                if (getActivity() != null) {
                    // Stored user data is cleared first, so LoginActivity starts without the old
                    // profile. Finishing all activities empties the back stack, so Back cannot
                    // return to signed-in screens.
                    UserDb.clear(getActivity());
                    MaintenanceApplocation.getInstance().finishAllActivity();
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }

            @Override
            public void onFail(String message) {
                showToast(message);
            }

            @Override
            public void disLoading() {
            }
        });
    }

    /**
     * 退出登录
     */
    private void layoutLogin() {
        // Asks the server to log out. On failure the message is toasted and the user stays signed
        // in.
        new NetHelper().getService(ApiService.class).logout().enqueue(new AbstractNotValueCallback() {
            @Override
            public void onSucc() {
                if (getActivity() != null) {
                    UserDb.clear(getActivity());
                    MaintenanceApplocation.getInstance().finishAllActivity();
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }

            @Override
            public void onFail(String message) {
                showToast(message);
            }

            @Override
            public void disLoading() {
            }
        });
    }

    /**
     * 动态检查拨打电话权限，并拨打电话
     */
    private void checkPermission() {
        if (null == getActivity()) {
            return;
        }
        // With the permission granted, the dialer opens at once. Otherwise the request is made on
        // the fragment, so the answer comes back to this fragment's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            showToast("请授予拨打电话权限");
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        }
    }

    //处理回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PHONE_PERMISSION) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated the same as a denial and leads to the settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            } else {
                //提示用户手动打开权限
                goToAppSettings();
            }
        }
    }

    //跳转到当前应用的设置界面
    private void goToAppSettings() {
        // From Lollipop on, the app-details settings screen is opened for the package named by the
        // "package:" URI; older versions only get a toast asking the user to grant the permission
        // by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.project.visitor", null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            showToast("请前往设置手动授予拨打电话权限");
        }
    }

    /**
     * Returns without a toast when the fragment is detached, since network callbacks can arrive
     * after it has left its activity.
     */
    private void showToast(String toast) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }
}
