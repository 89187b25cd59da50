/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method pairs one annotated verb
 * and absolute URL with a typed Call, and Retrofit builds the implementation at runtime. The
 * token, userinfo, SMS and logout calls resolve under LOGIN_URL plus LOGIN_BASE_API, and every
 * other call resolves under OTHER_URL plus a fixed visitor-app prefix. Arguments travel as path
 * segments, query parameters or a request body handed to the configured converter. Responses come
 * back wrapped either in Result of a payload type or in ResultInfo. Nothing is sent until a caller
 * executes or enqueues the returned Call, and each Call instance can run only once; clone it to
 * retry.
 */
package org.hy.android.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.hy.android.http.model.NotOnlineModel;
import org.hy.android.http.model.Result;
import org.hy.android.http.model.ResultInfo;
import org.hy.android.http.model.SelectEquipmentModel;
import org.hy.android.http.request.AddIccShipmentRequest;
import org.hy.android.http.request.AloneLockRequest;
import org.hy.android.http.request.BackCoverbindParam;
import org.hy.android.http.request.BindBarcodeMacRequest;
import org.hy.android.http.request.BindRequest;
import org.hy.android.http.request.CenterBindParam;
import org.hy.android.http.request.ChangeDeviceBindRequest;
import org.hy.android.http.request.ConfigUploadRequest;
import org.hy.android.http.request.CreateVisitorParam;
import org.hy.android.http.request.DlmjBindRequest;
import org.hy.android.http.request.EqRepairRecordParam;
import org.hy.android.http.request.FaceLicenseGrantParam;
import org.hy.android.http.request.FinishAlonelockTestRequest;
import org.hy.android.http.request.GetCodeParam;
import org.hy.android.http.request.IndoorBindParam;
import org.hy.android.http.request.InsertEqShipmentParam;
import org.hy.android.http.request.InsertFactoryPackParam;
import org.hy.android.http.request.InsertIccShipmentParam;
import org.hy.android.http.request.LoginParam;
import org.hy.android.http.request.MacBindBarcodeRequest;
import org.hy.android.http.request.MainBoardBindParam;
import org.hy.android.http.request.ModifyDeviceRequest;
import org.hy.android.http.request.ModifyEqFactoryParam;
import org.hy.android.http.request.RepairDeliveryParam;
import org.hy.android.http.request.ReportFaultCauseParam;
import org.hy.android.http.request.ReportLogRequest;
import org.hy.android.http.request.UpdatePwdParam;
import org.hy.android.http.response.APKUpgradeResponse;
import org.hy.android.http.response.AlonelockResponse;
import org.hy.android.http.response.AvailableVisitorRoleResponse;
import org.hy.android.http.response.CenterInfoSearchResponse;
import org.hy.android.http.response.ComManageResponse;
import org.hy.android.http.response.ConfigBluetoothsResponse;
import org.hy.android.http.response.ConfigCard;
import org.hy.android.http.response.ConfigDetailResponse;
import org.hy.android.http.response.CreateVisitorResponse;
import org.hy.android.http.response.DeviceBindInfoResponse;
import org.hy.android.http.response.DictResponse;
import org.hy.android.http.response.EqInfoSearchResponse;
import org.hy.android.http.response.EquipmentModelResponse;
import org.hy.android.http.response.GetApplyInfoResponse;
import org.hy.android.http.response.IndoorInfoSearchResponse;
import org.hy.android.http.response.LoginResponse;
import org.hy.android.http.response.MacByBarocdeResponse;
import org.hy.android.http.response.MobilePhoneResponse;
import org.hy.android.http.response.OfflineDevicePushResponse;
import org.hy.android.http.response.OfflineDeviceResponse;
import org.hy.android.http.response.OpenDoorPasswordResponse;
import org.hy.android.http.response.PackBarcodeSelectResponse;
import org.hy.android.http.response.PartingResponse;
import org.hy.android.http.response.PartnerResponse;
import org.hy.android.http.response.PointResponse;
import org.hy.android.http.response.PushCommandResponse;
import org.hy.android.http.response.RefreshPwdResponse;
import org.hy.android.http.response.RoomResponse;
import org.hy.android.http.response.SearchCommunitysResponse;
import org.hy.android.http.response.SearchPartitionsResponse;
import org.hy.android.http.response.SearchRoomsResponse;
import org.hy.android.http.response.TenementResponse;
import org.hy.android.http.response.TestCardByMacResponse;
import org.hy.android.http.response.TestVideoFileResponse;
import org.hy.android.http.response.UnitResponse;
import org.hy.android.http.response.UpLoadResponse;
import org.hy.android.http.response.UserConfigResponse;
import org.hy.android.http.response.UserResponse;
import org.hy.android.http.response.WelcomeWordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit annotation values must be compile-time constants, so every URL is a concatenation of
 * static final String fields and literals. Making any BuildConfig field non-constant would stop
 * these annotations from compiling. Because each URL is absolute, the base URL given to the
 * Retrofit builder does not change where these requests go.
 */
public interface ApiService {


    /*
    * 认证模块
    * */
    @POST(BuildConfig.LOGIN_URL + BuildConfig.LOGIN_BASE_API + "/oauth/token")
    Call<Result<LoginResponse>> login(@Body LoginParam param);




    /**
     * Although it sits in the auth section, this call resolves under OTHER_URL with the
     * visitor-app prefix, not under LOGIN_URL like the login call above it; the request object
     * becomes the POST body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/app-openDoor/get/alonelockList")
    Call<Result<ArrayList<AlonelockResponse>>> alonelockList(@Body AloneLockRequest request);




    /*
    * APP模块
    * */
    @GET(BuildConfig.LOGIN_URL + BuildConfig.LOGIN_BASE_API + "/v1/oauth/userinfo")
    Call<Result<UserResponse>> userinfo();

    /**
     * The SMS parameters travel in the body; the declared payload is a bare String rather than a
     * model type.
     */
    @POST(BuildConfig.LOGIN_URL + BuildConfig.LOGIN_BASE_API + "/sms/directSend")
    Call<Result<String>> getCode(@Body GetCodeParam param);

    @POST(BuildConfig.LOGIN_URL + BuildConfig.LOGIN_BASE_API + "/v1/oauth/logout")
    Call<ResultInfo> logout();

    /**
     * Retrofit replaces {id} with the argument, percent-encoded, so a '/' inside the value stays
     * within one segment instead of adding a path level. A null argument makes Retrofit throw
     * before any request is built.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/community-tree/{id}")
    Call<Result<SearchCommunitysResponse>> searchCommunitys(@Path("id") String id);


    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/detail/{communityId}")
    Call<Result<SearchPartitionsResponse>> searchPartitions(@Path("communityId") String communityId);

    /**
     * partings, tenements, units and rooms each step one level down the same /community/{x}/...
     * template. The id taken from one level's result is the path argument for the next level, so
     * only the trailing word tells the server which level is meant.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/{communityId}/partitions")
    Call<Result<ArrayList<PartingResponse>>> partings(@Path("communityId") String communityId);


    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/{partitionId}/tenements")
    Call<Result<ArrayList<TenementResponse>>> tenements(@Path("partitionId") String partitionId);

    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/{tenementId}/units")
    Call<Result<ArrayList<UnitResponse>>> units(@Path("tenementId") String tenementId);

    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/{unitId}/rooms")
    Call<Result<ArrayList<RoomResponse>>> rooms(@Path("unitId") String unitId);

    /**
     * String query values that are null are left out of the URL, while the int type is always
     * sent. For example, points(null, null, null, "u1", 2) requests
     * /community/points?unitId=u1&type=2.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/points")
    Call<Result<ArrayList<PointResponse>>> points(@Query("communityId") String communityId,
                                                  @Query("partitionId") String partitionId,
                                                  @Query("tenementId") String tenementId,
                                                  @Query("unitId") String unitId,
                                                  @Query("type") int type);

    /**
     * The dotted names go into the query string literally. For example, searchRooms("u1", 20, 1)
     * sends ?unitId=u1&pageParam.limit=20&pageParam.page=1.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/room/list")
    Call<Result<ArrayList<SearchRoomsResponse>>> searchRooms(@Query("unitId") String unitId, @Query("pageParam.limit") int size, @Query("pageParam.page") int page);


    /**
     * Targets the same path as searchRooms but sends no paging parameters, so the page size and
     * page are whatever the server applies when they are absent.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/room/list")
    Call<Result<ArrayList<SearchRoomsResponse>>> searchRooms2(@Query("unitId") String unitId);


    /**
     * The visitor list and visitor detail below reuse CreateVisitorResponse and its own detail
     * type respectively, so changing this model affects searchApplyList too.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/visitor/create")
    Call<Result<CreateVisitorResponse>> createVisitor(@Body CreateVisitorParam param);


    /**
     * Both paging values are primitives, so they are always present in the query.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/visitor/list")
    Call<Result<ArrayList<CreateVisitorResponse>>> searchApplyList(@Query("pageParam.limit") int size,
                                                             @Query("pageParam.page") int page);


    /**
     * A null visitorId makes Retrofit throw rather than request an empty path segment.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/visitor/detail/{visitorId}")
    Call<Result<GetApplyInfoResponse>> getApplyInfo(@Path("visitorId") String visitorId);

    /*
    * 密码刷新
    * */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/password/refresh/{visitorId}")
    Call<Result<RefreshPwdResponse>> refreshPwd(@Path("visitorId") String visitorId);




    /**
     * The room id is a path segment, not a query value, so a null id fails when the request is
     * built rather than being omitted.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/resident/{roomId}/mobile-phone")
    Call<Result<ArrayList<MobilePhoneResponse>>> mobilePhones(@Path("roomId") String roomId);

    /**
     * PUT with the password change carried entirely in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/user/modify-password")
    Call<ResultInfo> updatepwd(@Body UpdatePwdParam param);

    /**
     * MultipartBody is already an OkHttp RequestBody, so Retrofit sends it unchanged with its own
     * multipart content type and boundary, skipping the converter; callers must assemble the parts
     * themselves.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/picture")
    Call<Result<UpLoadResponse>> picture(@Body MultipartBody file);

    /**
     * Same body handling as picture, but posted to the file-upload path.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/upload/file")
    Call<Result<UpLoadResponse>> picture2(@Body MultipartBody file);

    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/app-openDoor/alonelock/openDoorPassword/{bluetoothMac}")
    Call<Result<OpenDoorPasswordResponse>> openDoorPassword(@Path("bluetoothMac") String bluetoothMac);


    /**
     * Pages with a plain "page" query name, unlike the pageParam.page convention used elsewhere,
     * and sends no limit.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/cards")
    Call<Result<ArrayList<ConfigCard>>> getConfigCards(@Query("communityId") String communityId, @Query("pointId") String pointId, @Query("page") int page);

    /**
     * Null ids for levels the caller does not filter on are omitted from the URL, while page is
     * always sent.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/stratum/cards")
    Call<Result<ArrayList<ConfigCard>>> getConfigStratumCards(@Query("communityId") String communityId,
                                                              @Query("partitionId") String partitionId,
                                                              @Query("tenementId") String tenementId,  // 层ID
                                                              @Query("unitId") String unitId,  // 单元ID
                                                              @Query("page") int page);

    /**
     * The barcode is passed as the barCode query value, and a null barcode drops the parameter
     * entirely.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/product/getMacByBarocde")
    Call<Result<MacByBarocdeResponse>> getMacByBarocde(@Query("barCode") String barCode);

    /**
     * Filters by community only, with no paging.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/bluetooths")
    Call<Result<ArrayList<ConfigBluetoothsResponse>>> getConfigBluetooths(@Query("communityId") String communityId);


    /**
     * The id goes in the path, so it cannot be null.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/welcomeWord/{id}")
    Call<Result<WelcomeWordResponse>> getWelcomeWord(@Path("id") String id);

    /**
     * Takes no arguments, so the request carries no query string at all.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/product/getTestCardByMac")
    Call<Result<ArrayList<TestCardByMacResponse>>> getTestCardByMac();

    /**
     * Declared as POST but passes the MAC only as a query parameter, with no request body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/detail")
    Call<Result<ConfigDetailResponse>> getConfigDetail(@Query("bluetoothMac") String bluetoothMac);

    /**
     * Same pattern as getConfigDetail: a POST whose only input is the bluetoothMac query value.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/reset-pwd")
    Call<Result<String>> resetPwd(@Query("bluetoothMac") String bluetoothMac);

    /**
     * PUT carrying the whole configuration object as the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/upload")
    Call<Result<String>> configUpload(@Body ConfigUploadRequest request);

    /**
     * The entire list is handed to the converter as one body, so an empty list still sends a
     * request.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/report/log")
    Call<Result<String>> reportLog(@Body List<ReportLogRequest> request);

    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/product/getTestVideoFile")
    Call<Result<TestVideoFileResponse>> getTestVideoFile();

    /**
     * Returns ResultInfo, which declares no typed payload, unlike macBindBarcode further down.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/product/bindBarcodeMac")
    Call<ResultInfo> bindBarcodeMac(@Body BindBarcodeMacRequest request);


    /**
     * bindType is a String and may be omitted when null, while type is an int and always sent. The
     * location ids follow the same null-omission rule as points.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/install/points")
    Call<Result<ArrayList<PointResponse>>> getInstallPoints(@Query("bindType") String bindType, @Query("type") int type,
                                                            @Query("communityId") String communityId,
                                                            @Query("partitionId") String partitionId,
                                                            @Query("tenementId") String tenementId,  // 层ID
                                                            @Query("unitId") String unitId  // 单元ID
    );



    /**
     * PUT with the bind details in the body; the unbind counterpart below uses DELETE with query
     * values instead.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/install/bind")
    Call<Result<String>> deviceBind(@Body DlmjBindRequest request);

    /**
     * A DELETE with no body: type and key identify the binding through the query string, e.g.
     * deviceUnBind(1, "k") sends ?type=1&key=k.
     */
    @DELETE(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/install/unbind")
    Call<Result<String>> deviceUnBind(@Query("type") int type,  @Query("key") String key);

    /**
     * DELETE with no arguments.
     */
    @DELETE(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/user/cancel")
    Call<ResultInfo> userCancel();

    /**
     * The test result is posted as a body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/product/finishAlonelockTest")
    Call<Result<String>> finishAlonelockTest(@Body FinishAlonelockTestRequest request);


    /**
     * Same MAC/barcode pairing concept as bindBarcodeMac, but a different path, request type and
     * response wrapper.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/product/macBindBarcode")
    Call<Result<String>> macBindBarcode(@Body MacBindBarcodeRequest request);


    /**
     * Even though it is a GET, the MAC is passed as a query value; null omits it.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/alonelock/config/upgrade")
    Call<Result<APKUpgradeResponse>> getAPKUpgrade(@Query("bluetoothMac") String bluetoothMac);





    /*
     * 设备模块
     * */

    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment")
    Call<Result<ArrayList<NotOnlineModel>>> getNotOnlineEquipments(@Query("communityId") String communityId, @Query("online") int online,
                                                                   @Query("pageParam.limit") int limit, @Query("pageParam.page") int page);

    /**
     * countDate is passed through as a caller-formatted String, and both paging values are always
     * sent.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/statistic-offline/communities")
    Call<Result<ArrayList<OfflineDeviceResponse>>> getOfflineDevices(@Query("communityId") String communityId, @Query("countDate") String countDate,
                                                                     @Query("pageParam.limit") int limit, @Query("pageParam.page") int page);

    /**
     * The parent id goes in the path and the result is unpaged.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/statistic-offline/communities/{parentId}")
    Call<Result<ArrayList<OfflineDevicePushResponse>>> getOfflineDevicesByPush(@Path("parentId") String parentId);

    /**
     * PUT with the fault cause in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/statistic-offline/reportFaultCause")
    Call<ResultInfo> reportFaultCause(@Body ReportFaultCauseParam param);

    /**
     * POST whose two inputs are both query values, with no body; a null serialNumber is simply
     * dropped.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/push-command")
    Call<ResultInfo> pushCommand(@Query("pushCommandType") String pushCommandType, @Query("serialNumber") String serialNumber);

    /**
     * No arguments, and the result is an untyped ResultInfo.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/ntp-server-address")
    Call<ResultInfo> getNtpServerAddress();

    /**
     * Returns the list of available push commands.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/push-commands")
    Call<Result<ArrayList<PushCommandResponse>>> getPushCommands();

    /**
     * Returns fault types as plain strings.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/faultTypes")
    Call<Result<ArrayList<String>>> getFaultTypes();

    // 按名称查询小区列表
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/community/manage")
    Call<Result<ArrayList<ComManageResponse>>> manage(@Query("nameLike") String nameLike);

    /**
     * Hits the same /equipment path as getNotOnlineEquipments but sends only communityId and reads
     * the list as SelectEquipmentModel. The same endpoint is therefore mapped to two element
     * types.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment")
    Call<Result<ArrayList<SelectEquipmentModel>>> getSelectEquipments(@Query("communityId") String communityId);
    /**
     * Both filters are optional query values. For example, getDeviceBindInfo(null, "SN1") sends
     * only ?serialNumber=SN1.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/info")
    Call<Result<DeviceBindInfoResponse>> getDeviceBindInfo(@Query("id") String id,
                                                           @Query("serialNumber") String serialNumber);

    /**
     * PUT with the replacement details in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/change-device")
    Call<ResultInfo> changeDeviceBind(@Body ChangeDeviceBindRequest request);

    /**
     * PUT with the repair record in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/saveEqRepairRecord")
    Call<ResultInfo> eqRepairRecord(@Body EqRepairRecordParam param);

    /**
     * PUT with the modified device in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/modify")
    Call<ResultInfo> modifyDevice(@Body ModifyDeviceRequest request);

    /**
     * PUT with the binding in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/bind")
    Call<ResultInfo> bindDevice(@Body BindRequest request);

    /**
     * Unbinding by id in the path; the equipment variant uses a path id, while the alonelock
     * variant above uses query values.
     */
    @DELETE(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/equipment/unbind/{id}")
    Call<ResultInfo> unbind(@Path("id") String id);

    /**
     * Three overloads share this path and differ only in which query values they send. For
     * example, getEquipmentModels(3, null, "x") sends ?dictKey=3&seriesType=x, because the null
     * dictValue is dropped while the int dictKey always appears.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/equipment-models")
    Call<Result<ArrayList<EquipmentModelResponse>>> getEquipmentModels(@Query("dictKey") int dictKey, @Query("dictValue") String dictValue, @Query("seriesType") String seriesType);

    /**
     * Sends no filters at all.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/equipment-models")
    Call<Result<ArrayList<EquipmentModelResponse>>> getEquipmentModels();

    /**
     * Sends only seriesType; the Java parameter name differs from the query name, and only the
     * annotation name reaches the server.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/equipment-models")
    Call<Result<ArrayList<EquipmentModelResponse>>> getTypeEquipmentModels(@Query("seriesType") String type);

    /*
     * 产线模块
     * */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/back-cover-bin-ding")
    Call<ResultInfo> backCoverBind(@Body BackCoverbindParam param);

    /**
     * POST with the main-board binding in the body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/main-board-bin-ding")
    Call<ResultInfo> mainBoardBind(@Body MainBoardBindParam param);

    /**
     * The serial number goes in the path and is percent-encoded.
     */
    @DELETE(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/eq-factory-unbind/{serialNumber}")
    Call<ResultInfo> eqFactoryUnbind(@Path("serialNumber") String serialNumber);

    /**
     * Any of the three lookup keys may be null and is then omitted. For example,
     * getInfoSearch(null, "MB1", null) sends only ?mainBoardBarcode=MB1.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/factory/detail")
    Call<Result<EqInfoSearchResponse>> getInfoSearch(@Query("backCoverBarcode") String backCoverBarcode,
                                                     @Query("mainBoardBarcode") String mainBoardBarcode,
                                                     @Query("serialNumber") String serialNumber);

    /**
     * PUT with the factory changes in the body.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/modify-eq-factory")
    Call<ResultInfo> modifyEqFactory(@Body ModifyEqFactoryParam param);


    /**
     * Both filters are optional String query values.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/dict/list")
    Call<Result<ArrayList<DictResponse>>> getDictLists(@Query("type") String type, @Query("linkId") String linkId);

    /**
     * keyWord is a query value; null drops it.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/partner/select-list")
    Call<Result<ArrayList<PartnerResponse>>> partners(@Query("keyWord") String keyWord);

    /**
     * Uses the /production path with InsertIccShipmentParam; addIccShipment below posts to a
     * distinct /config path with its own request type.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/insert-icc-shipment")
    Call<ResultInfo> insertIccShipment(@Body InsertIccShipmentParam param);


    /**
     * POST with the factory pack in the body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/insert-factory-pack")
    Call<ResultInfo> insertFactoryPack(@Body InsertFactoryPackParam param);


    /**
     * packType is a primitive, so it is always sent, even when packBarcode is null and omitted.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/pack-barcode-select")
    Call<Result<PackBarcodeSelectResponse>> packBarcodeSelect(@Query("packBarcode") String packBarcode,
                                                              @Query("packType") int packType
    );


    /**
     * POST with the repair delivery in the body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/repair-delivery")
    Call<ResultInfo> repairDelivery(@Body RepairDeliveryParam param);


    /**
     * Same final path segment as insertIccShipment but under /config, so the two are separate
     * endpoints.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/config/insert-icc-shipment")
    Call<ResultInfo> addIccShipment(@Body AddIccShipmentRequest param);



    /**
     * POST with the equipment shipment in the body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/insert-eq-shipment")
    Call<ResultInfo> insertEqShipment(@Body InsertEqShipmentParam param);


    /**
     * POST with the license grant in the body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/production/face-license-grant")
    Call<ResultInfo> faceLicenseGrant(@Body FaceLicenseGrantParam param);



    /*
    * visitor-app
    * */
    @DELETE(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/center-machine/unbind/{loginName}")
    Call<ResultInfo> centerUnbind(@Path("loginName") String loginName);


    /**
     * The login name is a path segment here, while indoorInfo passes its account as a query value.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/center-machine/info/{loginName}")
    Call<Result<CenterInfoSearchResponse>> centerInfo(@Path("loginName") String loginName);

    /**
     * Uses PUT, while indoorBind below uses POST for the same kind of operation.
     */
    @PUT(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/center-machine/bind")
    Call<ResultInfo> centerBind(@Body CenterBindParam param);


    @DELETE(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/indoor/unbind/{account}")
    Call<ResultInfo> indoorUnbind(@Path("account") String loginName);


    /**
     * The account travels as a query value, so a null account is omitted rather than rejected.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/indoor/info")
    Call<Result<IndoorInfoSearchResponse>> indoorInfo(@Query("account") String account);

    /**
     * No arguments; returns the visitor permissions.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/visitor/visitor/permissions")
    Call<Result<ArrayList<AvailableVisitorRoleResponse>>> getAvailableVisitorRoles();

    /**
     * POST with the indoor binding in the body.
     */
    @POST(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/indoor/bind")
    Call<ResultInfo> indoorBind(@Body IndoorBindParam param);

    /**
     * No arguments; returns the user configuration.
     */
    @GET(BuildConfig.OTHER_URL + "/api-visitor-app/v1" + "/user/config")
    Call<Result<UserConfigResponse>> userConfig();

}
