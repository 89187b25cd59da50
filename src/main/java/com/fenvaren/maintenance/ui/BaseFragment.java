/*
 * Fragment counterpart to BaseActivity, offering the same slide-animated activity launches through
 * the host activity, camera and gallery helpers that delegate to CameraUtil, a toast, and a
 * loading dialog. The loading dialog is built in onCreate and shown or dismissed through the
 * host's runOnUiThread. When the fragment is not attached, the loading helpers do nothing, while
 * the launch helpers depend on getActivity() and so need the fragment to be attached.
 */
package com.fenvaren.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.fenvaren.maintenance.dialog.LoadingDialog;
import com.fenvaren.maintenance.utils.CameraUtil;
import com.project.visitor.R;

import org.hy.android.http.LogUtil;

public class BaseFragment extends Fragment {
    /**
     * Built in onCreate from the host context; showLoading rebuilds it if it is still null.
     */
    private LoadingDialog loading;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading=new LoadingDialog(getContext());
        loading.setCanceledOnTouchOutside(false);
    }
    protected void jumbActivity(Class<?> cls){
        startActivity(new Intent(this.getActivity(),cls));
        // Uses the host activity for the transition, so this helper must only run while the
        // fragment is attached; the other launch helpers have the same requirement.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void jumbActivity(Class<?> cls, Bundle bundle){
        Intent intent=new Intent(this.getActivity(),cls);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void jumbActivityResult(Class<?> cls, int requestCode, Bundle bundle){
        Intent intent=new Intent(this.getActivity(),cls);
        intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void jumbActivityResult(Class<?> cls, int requestCode){
        Intent intent=new Intent(this.getActivity(),cls);
        startActivityForResult(intent,requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    protected void takePhotoResult(int resquestCode){
        // The request code goes to CameraUtil unchanged, together with the host activity.
        CameraUtil.takePhoto(getActivity(),resquestCode);
    }
    protected void selectLocationPhotoResult(int resquestCode){
        LogUtil.e("test","本地上传");
        CameraUtil.selectLocationPhoto(getActivity(),resquestCode);
    }
    /**
     * Not posted to the UI thread, so call it from the main thread only.
     */
    protected void showToast(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        Activity activity=getActivity();
        // getActivity() is null once the fragment is detached; in that case the call is dropped
        // without any error.
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loading == null) {
                        loading = new LoadingDialog(getContext());
                    }

                    //考滤awit 锁时，loading == null 的情况
                    if (loading != null && !loading.isShowing()) {
                        loading.setText("");
                        loading.show();
                    }
                }
            });

        }

    }


    /**
     * Like showLoading(), except a dialog that is already showing keeps its old caption.
     */
    protected void showLoading(final String text) {
        Activity activity=getActivity();
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loading == null) {
                        loading = new LoadingDialog(getContext());
                    }

                    //考滤awit 锁时，loading == null 的情况
                    if (loading != null && !loading.isShowing()) {
                        loading.setText(text);
                        loading.show();
                    }
                }
            });

        }

    }

    protected void dismissLoading() {
        Activity activity=getActivity();
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check sits inside the posted runnable; unlike the activity version,
                    // this does not check whether the host is finishing.
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            });

        }
    }
}
