/*
 * Wraps the equipment-installation and dictionary endpoints: each public method builds an
 * HttpParams body, posts it through BaseApi's httpPost or postFile, and passes the outcome to the
 * caller's Handler. Success goes out as message what 1, carrying a parsed list, a Build, a fixed
 * status string or the raw response value. Server and transport errors go out with the error code
 * as what and the message text as obj. An invalid token never reaches the handler; it is posted to
 * EventBus as AuthTokenEvent(1). A lazily created Gson, shared through getGson, parses every JSON
 * reply.
 */
package com.fenvaren.maintenance.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvaren.maintenance.bean.DevModleBean;
import com.fenvaren.maintenance.bean.DevSizeBean;
import com.fenvaren.maintenance.bean.PointBean;
import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.event.AuthTokenEvent;
import com.fenvaren.maintenance.modle.AreaInfo;
import com.fenvaren.maintenance.modle.Build;
import com.fenvaren.maintenance.modle.Equipment;
import com.fenvaren.maintenance.modle.ModifyEquipment;
import com.fenvaren.maintenance.utils.okhttp.code.HttpParams;
import com.fenvaren.maintenance.utils.okhttp.code.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.hy.android.http.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定相关接口
 */
public class BindingApi extends BaseApi {
    /**
     * Log tag used by the onException callbacks that write a log line.
     */
    private static final String TAG = BindingApi.class.getName();

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static BindingApi instance;

    /**
     * The context argument is not read. The first call creates the instance and every later call
     * returns that same object.
     */
    public static BindingApi getInstance(Context context) {
        if (instance == null) {
            instance = new BindingApi();
        }
        return instance;
    }

    /**
     * Stays null until getGson first needs it.
     */
    private Gson gson = null;

    /**
     * @return Gson 对象
     */
    public Gson getGson() {
        // Creates the parser on first use, so later replies reuse one Gson instead of building a
        // new one for each response.
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * 查询区域信息
     */
    public void getAreaInfo(AreaInfo request, final Activity activity, final Handler handler) {
        // The request object only carries the query keys here: its grade and parent values become
        // the body fields.
        final HttpParams params = new HttpParams();
        params.addBody("grade", request.getGrade());
        params.addBody("parent", request.getParent());
        super.httpPost("/EqInstallSvc?method=getAreaInfo", params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                List<AreaInfo> list = new ArrayList<>();
                int retCode = response.code;
                // Only the service's success code counts as success. Any other code is passed
                // through unchanged as the message what in the else branch.
                if (MessageID.S_SUCC == retCode) {
                    String json = response.value.trim();
                    // A body that is blank after trimming, or is the literal text "null", is not
                    // parsed. In this method no message is sent in that case, which differs from
                    // getCommunityList.
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        // The anonymous TypeToken subclass keeps the generic List<AreaInfo> type
                        // at runtime, so Gson builds AreaInfo elements instead of generic maps.
                        list = getGson().fromJson(json, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                } else {
                    // The error code becomes what and the server text becomes obj. Handlers must
                    // therefore tell success (1) apart from the service's own codes.
                    handler.obtainMessage(retCode, response.message).sendToTarget();
                }
            }

            @Override
            public void onException(int requestCode, int errCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + requestCode + " errorCode : " + errCode + "\nmsg : " + msg);
                // Transport-level failures use the same what/obj layout as server errors, so one
                // handler branch can show both.
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                // Session expiry goes to EventBus subscribers rather than this handler, so the
                // handler receives no message for this request.
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

			// Nothing is done for this callback in this class.
			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 查询小区信息
     */
    public void getCommunityList(AreaInfo request, final Activity activity, final Handler handler) {
        final HttpParams params = new HttpParams();
        // The parent id of the request is sent as region_id; a community list is looked up by its
        // parent region.
        params.addBody("region_id", request.getParent());
        super.httpPost("/EqInstallSvc?method=getCommunityList", params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                List<AreaInfo> list = new ArrayList<>();
                int retCode = response.code;
                if (MessageID.S_SUCC == retCode) {
                    String json = response.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        list = getGson().fromJson(json, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                    }
                    // This message goes out even when the body was blank or "null", so the handler
                    // then gets the empty ArrayList created above rather than nothing.
                    handler.obtainMessage(1, list).sendToTarget();
                } else {
                    handler.obtainMessage(retCode, response.message).sendToTarget();
                }
            }

            @Override
            public void onException(int requestCode, int errCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + requestCode + " errorCode : " + errCode + "\nmsg : " + msg);
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 查询楼栋信息
     */
    public void getBuildList(AreaInfo request, final Activity activity, final Handler handler) {
        final HttpParams params = new HttpParams();
        // The parent id of the request is sent as com_id, so the caller passes the community id in
        // that field.
        params.addBody("com_id", request.getParent());
        super.httpPost("/EqInstallSvc?method=getBuildList", params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                if (MessageID.S_SUCC == retCode) {
                    String json = response.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        Build build = new Build();
                        try {
                            // The body is one JSON object holding three arrays under plist, tlist
                            // and ulist. A missing key yields "" through optString.
                            String plist = new JSONObject(json).optString("plist", "").trim();
                            String tlist = new JSONObject(json).optString("tlist", "").trim();
                            String ulist = new JSONObject(json).optString("ulist", "").trim();
                            // Gson returns null for an empty string, so a key that was absent
                            // leaves the matching Build list null rather than empty.
                            List<AreaInfo> partitions = getGson().fromJson(plist, new TypeToken<List<AreaInfo>>() {
                            }.getType());
                            List<AreaInfo> tenements = getGson().fromJson(tlist, new TypeToken<List<AreaInfo>>() {
                            }.getType());
                            List<AreaInfo> units = getGson().fromJson(ulist, new TypeToken<List<AreaInfo>>() {
                            }.getType());
                            build.setPlist(partitions);
                            build.setTlist(tenements);
                            build.setUlist(units);
                            // Sent only after all three lists are parsed and stored, so the
                            // handler never sees a partly filled Build.
                            handler.obtainMessage(1, build).sendToTarget();
                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here. It is only printed, and
                            // the handler receives no message.
                            e.printStackTrace();
                        }
                    }
                } else {
                    handler.obtainMessage(retCode, response.message).sendToTarget();
                }
            }

            @Override
            public void onException(int requestCode, int errCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + requestCode + " errorCode : " + errCode + "\nmsg : " + msg);
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 提交设备信息
     */
    public void saveEquipmentInfo(Equipment equipment, final Activity activity, final Handler handler) {
        final HttpParams params = new HttpParams();
        params.addBody("eq_type", equipment.getEq_type());
        params.addBody("name", equipment.getName());
        params.addBody("serial", equipment.getSerial());
        params.addBody("area", equipment.getArea());
        params.addBody("city", equipment.getCity());
        params.addBody("community", equipment.getCommunity());
        // -1 marks "not chosen". When partition, unit or model is -1, that field is left out of
        // the body entirely instead of being sent as -1.
        if (equipment.getPartition() != -1) {
            params.addBody("partition", equipment.getPartition());
        }
        params.addBody("position", equipment.getPosition());
        params.addBody("door", equipment.getDoor());
        params.addBody("eq_size", equipment.getEq_size());
        if (equipment.getUnit() != -1)
            params.addBody("unit", equipment.getUnit());
        if (equipment.getModel() != -1)
            params.addBody("eq_model", equipment.getModel());
        params.addBody("remark", equipment.getRemark());
        params.addBody("lon", equipment.getLon());
        params.addBody("ids", equipment.getIds());
        params.addBody("lat", equipment.getLat());
        params.addBody("point_id", equipment.getPoint_id());
        params.addBody("point_name", equipment.getPoint_name());

        // The reply value is not read. Only the code decides between the fixed success text and
        // the server's message.
        super.httpPost("/EqInstallSvc?method=saveEquipmentInfo", params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                if (MessageID.S_SUCC == retCode) {
                    // Fixed text meaning "submitted successfully"; the handler gets this string,
                    // not server data.
                    handler.obtainMessage(1, "提交成功").sendToTarget();
                } else {
                    handler.obtainMessage(retCode, response.message).sendToTarget();
                }
            }

            @Override
            public void onException(int requestCode, int errCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + requestCode + " errorCode : " + errCode + "\nmsg : " + msg);
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 上传图片
     *
     * @param photos  图片集合
     */
    public void UpImage(List<String> photos, Context context, final Handler handler) {
        // The verify code stored in SPConfig is appended to the query string, and the photo paths
        // go to postFile as the upload list. No log line is written on failure here.
        super.postFile("/FileUploadSvc?method=uploadEqImage&verifyCode=" + SPConfig.getVerifyCode(context), photos, new OnCallBack() {

            @Override
            public void onException(int requestCode, int errCode, String msg) {
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                if (MessageID.S_SUCC == retCode) {
                    // The raw response value is passed on unparsed; the caller decides how to read
                    // it.
                    handler.obtainMessage(1, response.value).sendToTarget();
                } else {
                    handler.obtainMessage(retCode, response.message).sendToTarget();
                }
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 获取未关联的表点列表
     */
    public void unUsePointList(long communityId, int position, Long partId, Long unitId, final Handler handler) {
        final HttpParams params = new HttpParams();
        // partId and unitId are boxed Longs, so callers can pass null for a level that was not
        // chosen.
        params.addBody("community", communityId);
        params.addBody("parti_id", partId);
        params.addBody("unit_id", unitId);
        params.addBody("position", position);
        // Only a success code with a non-blank body reaches the handler. A non-success code sends
        // no message from this callback.
        super.httpPost("/EqInstallSvc?method=getUnUsePointList", params, new OnCallBack() {
            @Override
            public void onException(int requestCode, int errCode, String msg) {
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                if (MessageID.S_SUCC == retCode) {
                    String json = response.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        // Each element is parsed into PointBean through the same TypeToken
                        // technique used for the area lists.
                        List<PointBean> list = getGson().fromJson(json, new TypeToken<List<PointBean>>() {
                        }.getType());
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                }
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 设备规格列表
     */
    public void getDevSizeList(final Handler handler) {
        final HttpParams params = new HttpParams();
        // Same getDictList endpoint as getDevModleList; only the type value differs (1002 here,
        // 1001 there), and the reply is parsed as DevSizeBean.
        params.addBody("type", 1002);
        super.httpPost("/OtherServlet?method=getDictList", params, new OnCallBack() {
            @Override
            public void onException(int requestCode, int errCode, String msg) {
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                // As in unUsePointList, a non-success code or a blank body sends no message.
                if (MessageID.S_SUCC == retCode) {
                    String json = response.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        List<DevSizeBean> list = getGson().fromJson(json, new TypeToken<List<DevSizeBean>>() {
                        }.getType());
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                }
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 设备型号列表
     */
    public void getDevModleList(final Handler handler) {
        final HttpParams params = new HttpParams();
        // Same request as getDevSizeList except for the type value 1001, with elements parsed as
        // DevModleBean.
        params.addBody("type", 1001);
        super.httpPost("/OtherServlet?method=getDictList", params, new OnCallBack() {
            @Override
            public void onException(int requestCode, int errCode, String msg) {
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                // A non-success code or a blank body produces no handler message here.
                if (MessageID.S_SUCC == retCode) {
                    String json = response.value.trim();
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        List<DevModleBean> list = getGson().fromJson(json, new TypeToken<List<DevModleBean>>() {
                        }.getType());
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                }
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

    /**
     * 编辑设备
     */
    public void saveModifyEquipment(ModifyEquipment equipment, final Activity activity, final Handler handler) {
        final HttpParams params = new HttpParams();
        // Unlike saveEquipmentInfo, every field is sent, including the display names next to their
        // ids, with no -1 filtering.
        params.addBody("equipmentType", equipment.getEquipmentType());
        params.addBody("equipmentName", equipment.getEquipmentName());
        params.addBody("serialNumber", equipment.getSerialNumber());
        params.addBody("eqModel", equipment.getEqModel());
        params.addBody("eqModelName", equipment.getEqModelName());
        params.addBody("location", equipment.getLocation());
        params.addBody("areaId", equipment.getAreaId());
        params.addBody("cityId", equipment.getCityId());
        params.addBody("regionId", equipment.getRegionId());
        params.addBody("communityName", equipment.getCommunityName());
        params.addBody("communityId", equipment.getCommunityId());
        params.addBody("partitionName", equipment.getPartitionName());
        params.addBody("partitionId", equipment.getPartitionId());
        params.addBody("tenementName", equipment.getTenementName());
        params.addBody("tenementId", equipment.getTenementId());
        params.addBody("unitName", equipment.getUnitName());
        params.addBody("unitId", equipment.getUnitId());
        params.addBody("installPosition", equipment.getInstallPosition());
        params.addBody("pointName", equipment.getPointName());
        params.addBody("pointId", equipment.getPointId());
        params.addBody("lon", equipment.getLon());
        params.addBody("lat", equipment.getLat());
        params.addBody("remark", equipment.getRemark());
        params.addBody("id", equipment.getId());
        params.addBody("ids", equipment.getIds());
        // fileId is added only when ids is non-empty. An edit with no ids sends no fileId field.
        if (!TextUtils.isEmpty(equipment.getIds()))
            params.addBody("fileId", equipment.getFileId());

        // Posts to modifyEquipment. The callbacks below follow the same layout as
        // saveEquipmentInfo.
        super.httpPost("/EqInstallSvc?method=modifyEquipment", params, new OnCallBack() {

            @Override
            public void onTokenValidSuccessful(HttpResult response) {
                int retCode = response.code;
                if (MessageID.S_SUCC == retCode) {
                    // Fixed text meaning "modified successfully". The reply value is ignored, as
                    // in saveEquipmentInfo.
                    handler.obtainMessage(1, "修改成功").sendToTarget();
                } else {
                    handler.obtainMessage(retCode, response.message).sendToTarget();
                }
            }

            @Override
            public void onException(int requestCode, int errCode, String msg) {
                LogUtil.i(TAG, "getPropertyNoticeList onError reqCode : " + requestCode + " errorCode : " + errCode + "\nmsg : " + msg);
                // Transport failure is reported with errCode as what and the failure text as obj.
                handler.obtainMessage(errCode, msg).sendToTarget();
            }

            @Override
            public void onAuthTokenInvalid() {
                // Token expiry goes to EventBus subscribers; the handler gets nothing for this
                // request.
                EventBus.getDefault().post(new AuthTokenEvent(1));
            }

			@Override
            public void onCompulsoryWithdrawal(String msg) {
            }
        });
    }

}
