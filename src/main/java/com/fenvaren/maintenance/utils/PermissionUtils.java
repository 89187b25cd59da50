/*
 * Runs runtime permission requests through AndPermission and reports the outcome. A grant calls
 * resultOk. A denial opens a dialog through showDialog, whose OK button opens the app's permission
 * settings page when a permission is permanently denied and otherwise only closes the dialog.
 * Rationale callbacks go on with the request at once, so no explanation is shown first. All
 * dialogs share one static field, so a new dialog first dismisses any that is still showing.
 */
package com.fenvaren.maintenance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.setting.RuntimeSettingPage;
import com.yanzhenjie.permission.source.ContextSource;

import java.util.List;

public class PermissionUtils {
    /**
     * Holds the dialog most recently built by showDialog. The button handlers dismiss through this
     * field.
     */
    private static AlertDialog mAlerDialog;
    /**
     * Request code passed to the settings page opened from the dialog.
     */
    private static final int REQUEST_PER = 200;

    public interface PermisissionResult{
        void resultOk();
    }

    /**
     * Always asks for the camera, storage and location groups together. The denial texts speak of
     * picture permissions whichever group was refused.
     */
    public static void setPermissionFragment(final Fragment fragment , final PermisissionResult mPermisissionResult){
        // A null fragment returns without any callback, so resultOk is not called.
        if(fragment==null){
            return;
        }
        AndPermission.with(fragment).runtime()
                .permission(Permission.Group.CAMERA,Permission.Group.STORAGE,Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(mPermisissionResult!=null){
                            mPermisissionResult.resultOk();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The answer can come after the fragment left its activity: no screen is left for the dialog.
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        // For a permanent denial the system will not prompt again, so this
                        // dialog's OK leads to settings instead.
                        if (AndPermission.hasAlwaysDeniedPermission(fragment.getActivity(), permissions)) {
                            showDialog(fragment.getActivity(),"获取图片需要的权限被拒绝，请点击确定在设置页面打开",true,null,false);
                        }else {
                            // No executor is passed, so OK in this dialog just closes it without
                            // asking again.
                            showDialog(fragment.getActivity(),"获取图片需要的权限被拒绝，请授予权限",false,null,true);
                        }
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                        // Without an executor the request is not continued.
                        if(executor==null){
                            return;
                        }
                        executor.execute();
                    }
                })
                .start();
    }


    /**
     * Same flow as setPermissionFragment, but for whatever permission groups the caller passes.
     * msgAndSetting is shown for a permanent denial and msg for an ordinary one.
     */
    public static void setPermissionActivity(final Activity context , final PermisissionResult mPermisissionResult,final String msgAndSetting,final String msg,String[]... permissionGroups){
        AndPermission.with(context).runtime()
                .permission(permissionGroups)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if(mPermisissionResult!=null){
                            mPermisissionResult.resultOk();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            showDialog(context,msgAndSetting,true,null,false);
                        }else {
                            showDialog(context,msg,false,null,true);
                        }
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                        if(executor==null){
                            return;
                        }
                        executor.execute();
                    }
                })
                .start();
    }




    public static void showDialog(final Activity mContext, String msg, final boolean toSetting, final RequestExecutor executor,final boolean flag){
        // A dialog cannot be shown on a finishing activity, so the method does nothing then.
        if (mContext.isFinishing()){
            return;
        }
        if (mAlerDialog != null && mAlerDialog.isShowing()) {
            if (mContext.isFinishing()){
                return;
            }
            // Replacing rather than stacking keeps at most one of these dialogs on screen.
            mAlerDialog.dismiss();
            mAlerDialog = null;
        }
        mAlerDialog = new AlertDialog.Builder(mContext)
                .setTitle("权限申请")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(toSetting){
                            // The dialog closes after settings are launched. If the activity is
                            // finishing by then, the dismiss is skipped.
                            new RuntimeSettingPage(new ContextSource(mContext)).start(REQUEST_PER);
                            if (mContext.isFinishing()){
                                return;
                            }
                            mAlerDialog.dismiss();
                        }else {
                            // When an executor is given, it resumes the pending permission request
                            // before the dialog closes.
                            if(executor!=null){
                                executor.execute();
                            }
                            if (mContext.isFinishing()){
                                return;
                            }
                          mAlerDialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mContext.isFinishing()){
                            return;
                        }
                        // Cancel only closes the dialog. No callback tells the caller that the
                        // permission is still missing.
                        mAlerDialog.dismiss();
                    }
                })
                .create();
        mAlerDialog.show();
    }
}
