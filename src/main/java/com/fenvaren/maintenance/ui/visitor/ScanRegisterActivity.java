/*
 * Registers a visitor for a community and room, with the community id arriving as the
 * "communityId" extra. onCreate builds the form through initView, which loads the community name
 * when an id is present and prefills name, memo and phone from stored values. The room comes back
 * from SelectRoomNewActivity through onActivityResult with request code 100, and the identity is
 * picked from a two-item dialog. Saving posts a create-visitor request. On success it stores name
 * and memo and opens ScanCodeRegisterActivity with the result; on failure it closes the screen.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaren.maintenance.adapter.CommonAdapter;
import com.fenvaren.maintenance.adapter.ViewHolder;
import com.fenvaren.maintenance.dialog.ListViewIdentityDialog;
import com.fenvaren.maintenance.dialog.LoadingDialog;
import com.fenvaren.maintenance.ui.BaseActivity;
import com.fenvaren.maintenance.view.DoubleClickListener;
import com.project.visitor.R;

import java.util.ArrayList;

import org.hy.android.http.ApiService;
import org.hy.android.http.AppDb;
import org.hy.android.http.NetHelper;
import org.hy.android.http.UserDb;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.request.CreateVisitorParam;
import org.hy.android.http.response.CreateVisitorResponse;
import org.hy.android.http.response.IdentityResponse;
import org.hy.android.http.response.SearchCommunitysResponse;
import org.hy.android.http.response.SearchPartitionsResponse;

public class ScanRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_community;

    private EditText et_name;
    private EditText et_memo;
    private ImageView iv_room_right;

    private TextView tv_choose_room;

    private TextView tv_choose_identity;
    private ImageView iv_identity_right;

    private EditText et_phone;

    private Button btn_save;

    /**
     * Both are set only in onActivityResult. roomId is sent with the request, while roomPath
     * becomes the label that the save check reads.
     */
    private String roomId, roomPath;
    private int identity =1;

    private CommonAdapter<IdentityResponse> identityAdapter;
    private ListViewIdentityDialog<IdentityResponse> identityDialog;
    private ArrayList<IdentityResponse> identitys;
    /**
     * Taken from the launch extras. It stays null when there are none and is then passed as null
     * to the room picker and the request.
     */
    private String comId;


    private LoadingDialog loading;
    /**
     * Null until reqComDetail succeeds, so onClick checks it before reading the community name.
     */
    private SearchPartitionsResponse comInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_scan_register);
        initView();
    }

    /**
     * Always points at the single entry whose checked flag is true. It starts on the courier
     * entry, matching that entry's initial flag.
     */
    private IdentityResponse curIdentity;

    private void initView() {
        titleBar.setTitle("扫码登记");
        titleBar.setLeftShow(true);

        et_community = findViewById(R.id.et_community);

        tv_choose_room = findViewById(R.id.tv_choose_room);
        iv_room_right = findViewById(R.id.iv_room_right);

        tv_choose_identity = findViewById(R.id.tv_choose_identity);
        iv_identity_right = findViewById(R.id.iv_identity_right);

        et_phone = findViewById(R.id.et_phone);

        et_name = findViewById(R.id.et_name);
        et_memo = findViewById(R.id.et_memo);

        btn_save = findViewById(R.id.btn_save);

        loading = new LoadingDialog(this);

        tv_choose_room.setOnClickListener(this);
        tv_choose_identity.setOnClickListener(this);
        iv_room_right.setOnClickListener(this);
        iv_identity_right.setOnClickListener(this);
        btn_save.setOnClickListener(new DoubleClickListener(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            comId = extras.getString("communityId");
            // The community is looked up only for a non-empty id. Otherwise et_community stays
            // editable and comInfo stays null.
            if (comId != null && !TextUtils.isEmpty(comId)) {
                reqComDetail(comId);
            }
        }
        // Prefill the form with the values saved from the last registration
        String userName = AppDb.getUserName(this);
        String userMemo = AppDb.getUserMemo(this);
        if (!TextUtils.isEmpty(userName)) {
            et_name.setText(userName);
        }

        if (!TextUtils.isEmpty(userMemo)) {
            et_memo.setText(userMemo);
        }

        // A stored phone number is shown and locked, so the request then always uses the stored
        // number.
        String mobilePhone = UserDb.getMobilePhone(this);
        if (!TextUtils.isEmpty(mobilePhone)) {
            et_phone.setText(mobilePhone);
            et_phone.setEnabled(false);
        }

        // The identity list is fixed at two entries, and the id of the chosen one (1 or 2) is sent
        // as the request's identity.
        identitys = new ArrayList<>();
        IdentityResponse courierIdentity = new IdentityResponse();
        courierIdentity.setId(1);
        courierIdentity.setName("外卖/快递员");
        courierIdentity.setChecked(true);
        identitys.add(courierIdentity);
        curIdentity = courierIdentity;

        IdentityResponse visitorIdentity = new IdentityResponse();
        visitorIdentity.setId(2);
        visitorIdentity.setName("拜访者");
        visitorIdentity.setChecked(false);
        identitys.add(visitorIdentity);

        identityAdapter = new CommonAdapter<IdentityResponse>(this, identitys, R.layout.item_identity) {
            @Override
            public void convert(ViewHolder holder, IdentityResponse identityResponse, int position) {
                holder.setText(R.id.location_name, identityResponse.getName());
                // The check mark follows each entry's checked flag, so the flags must be updated
                // before notifyDataSetChanged.
                holder.setVisible(R.id.iv_checked, identityResponse.isChecked());
            }
        };

        identityDialog = new ListViewIdentityDialog<>(this, new ListViewIdentityDialog.OnClickListener() {
            @Override
            public void onItemView(int position) {
                IdentityResponse response = identitys.get(position);
                tv_choose_identity.setText(response.getName());
                // The old entry is unchecked before the new one is checked. Picking the
                // already-checked entry therefore unchecks it and then checks it again, so it
                // stays the only checked entry.
                curIdentity.setChecked(false);
                response.setChecked(true);
                identityAdapter.notifyDataSetChanged();
                curIdentity = response;
            }

            @Override
            public void onRefresh() {

            }
        });
        identityDialog.setAdapter(identityAdapter);
    }


    private void reqComRooms(String keyword) {
        NetHelper helper = new NetHelper();
        ApiService service = helper.getService(ApiService.class);
        service.searchCommunitys(keyword).enqueue(new AbstractResultCallback<SearchCommunitysResponse>() {
            @Override
            public void onSucc(SearchCommunitysResponse response) {
                if (response != null) {
                    response.getTreeLevel();
                } else {
                    showToast("获取小区信息失败");
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }

            @Override
            public void disLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * On success it keeps the response in comInfo, shows the community name and locks the field. A
     * null response only shows a toast, while a failed call shows the message and finishes the
     * screen.
     */
    private void reqComDetail(String comid) {

        NetHelper helper = new NetHelper();
        ApiService service = helper.getService(ApiService.class);
        service.searchPartitions(comid).enqueue(new AbstractResultCallback<SearchPartitionsResponse>() {
            @Override
            public void onSucc(SearchPartitionsResponse response) {
                if (response != null) {
                    comInfo = response;
                    et_community.setText(response.getName());
                    et_community.setEnabled(false);

                } else {
                    showToast("获取小区信息失败");
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void disLoading() {
                dismissLoading();
            }
        });


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 100 must match the case in onActivityResult. The community name is null if
        // the detail request has not returned yet.
        if (id == R.id.tv_choose_room || id == R.id.iv_room_right) {
            Intent intent = new Intent(ScanRegisterActivity.this, SelectRoomNewActivity.class);
            intent.putExtra("communityName", comInfo != null ? comInfo.getName() : null);
            intent.putExtra("communityId", comId);
            startActivityForResult(intent, 100);
        } else if (id == R.id.tv_choose_identity || id == R.id.iv_identity_right) {
            identityDialog.show();
        } else if (id == R.id.btn_save) {
            // Only the room label and phone are required, and name and memo may be empty. The room
            // check reads the label, not roomId.
            String room = tv_choose_room.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            String name = et_name.getText().toString().trim();
            String memo = et_memo.getText().toString().trim();
            if (TextUtils.isEmpty(room)) {
                showToast("请选择房间");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号不能为空");
                return;
            }
            // The dialog is shown only if not already visible and is closed in disLoading of the
            // request callback.
            if (loading != null && !loading.isShowing()) {
                loading.show();
            }
            final CreateVisitorParam param = new CreateVisitorParam();
            param.setCommunityId(comId);
            // Spaces and newlines are removed everywhere in the memo, not just at the ends: "gate
            // 3\nleft" becomes "gate3left".
            param.setContent(memo.trim().replace(" ", "").replace("\n", ""));
            param.setIdentity(curIdentity.getId());
            param.setMobilePhone(phone);
            param.setName(name);
            param.setRoomId(roomId);
            param.setType(1);
            NetHelper helper = new NetHelper();
            ApiService service = helper.getService(ApiService.class);
            service.createVisitor(param).enqueue(new AbstractResultCallback<CreateVisitorResponse>() {
                @Override
                public void onSucc(CreateVisitorResponse response) {
                    // The saved memo goes through the same stripping as the sent one, so the next
                    // prefill matches what the server received.
                    AppDb.setUserName(ScanRegisterActivity.this, name);
                    AppDb.setUserMemo(ScanRegisterActivity.this, memo.trim().replace(" ", "").replace("\n", ""));
                    Intent intent = new Intent(ScanRegisterActivity.this, ScanCodeRegisterActivity.class);
                    // The whole response object is handed to the next screen as an extra, and this
                    // screen then finishes.
                    intent.putExtra("createVisitorResponse", response);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    // A failed request shows the message and closes the screen, which discards the
                    // entered form.
                    showToast(msg);
                    finish();
                }

                @Override
                public void disLoading() {
                    // The loading dialog is dismissed only if it is still showing.
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only an OK result updates the room, so a cancelled picker keeps the earlier
                // choice. When OK, the returned Intent is read without a null check. The path is
                // shown as the label that the save validation reads.
                if (resultCode == RESULT_OK) {
                    roomId = data.getStringExtra("roomId");
                    roomPath = data.getStringExtra("roomPath");
                    tv_choose_room.setText(roomPath);
                }
                break;
        }
    }

}
