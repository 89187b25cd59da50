/*
 * Lets a visitor walk down one community's address tree to a single room, then hands the room id
 * and the dash-joined path back to the calling screen. The community id and name arrive as intent
 * extras. initView starts reqComRooms, and its reply sets treeLevel, hides the levels the
 * community lacks and fills showList with the first level to pick from. Each list tap either
 * descends one level by swapping showList for the tapped node's children or, at unit level, calls
 * reqRoomList, which turns the room reply into room-flagged items. treeLevel together with
 * partitionList, tenementList and unitList tells the tap handler which level a tap belongs to,
 * while addr grows by one "-name" per pick and is what the confirm button returns.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvaren.maintenance.adapter.CommonAdapter;
import com.fenvaren.maintenance.adapter.ViewHolder;
import com.fenvaren.maintenance.bean.Room;
import com.fenvaren.maintenance.ui.BaseActivity;
import com.project.visitor.R;

import java.util.ArrayList;

import org.hy.android.http.ApiService;
import org.hy.android.http.LogUtil;
import org.hy.android.http.NetHelper;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.request.SearchRoomsParam;
import org.hy.android.http.response.SearchCommunitysResponse;
import org.hy.android.http.response.SearchPartitionsResponse;
import org.hy.android.http.response.SearchRoomsResponse;

/**
 * Uses one ListView whose contents change per level, plus four header rows (partition, building,
 * unit, room) whose highlighting shows how far the selection has gone.
 */
public class SelectRoomActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_partition; //小区
    private RelativeLayout rl_partition; //小区
    private ImageView iv_partition; //小区
    private TextView tv_partition; //小区
    private LinearLayout ll_building; //楼栋
    private RelativeLayout rl_building; //楼栋
    private ImageView iv_building; //楼栋
    private TextView tv_building; //楼栋
    private LinearLayout ll_unit; //单元
    private RelativeLayout rl_unit; //单元
    private ImageView iv_unit; //单元
    private TextView tv_unit; //单元
    private LinearLayout ll_room; //房间
    private RelativeLayout rl_room; //房间
    private ImageView iv_room; //房间
    private TextView tv_room; //房间
    /**
     * Dividers between the header rows; setHierarchy hides v_1 and v_2 together with the rows they
     * separate.
     */
    private View v_1, v_2, v_3;
    private Button btn_choose_room;
    /**
     * Id of the tapped room; it stays null until a room item is tapped, and the confirm button
     * will not finish while it is empty.
     */
    private String roomId;
    /**
     * Holds the last picked room as "-name", so a later room tap can cut exactly that suffix off
     * addr and append the new one.
     */
    private String roomName;
    /**
     * Depth reported by the community reply: 1 shows only unit and room, 2 adds building, and any
     * other value shows all four levels.
     */
    private int treeLevel;
    private String comName = "";
    private String comId;
    private Room room;
    private int homeIn = 0;
    private TextView tv_addr;
    /**
     * Selected path, starting with the community name and growing by "-name" per pick, e.g.
     * Garden-North-B3-U1-302; it is returned as roomPath.
     */
    private String addr = "";
    /**
     * Index 0–3 of the deepest level picked; setItemStyle writes the same value.
     */
    private int chooseStatus = 0;
    private ListView list_com;
    /**
     * Single adapter over showList; every level change clears and refills showList and then
     * notifies this adapter, so the list instance must never be replaced.
     */
    private CommonAdapter<SearchCommunitysResponse> levelAdapter;
    private ArrayList<SearchCommunitysResponse> showList;
    /**
     * Top-level children of the community reply; in a full four-level tree these are the
     * partitions shown first.
     */
    private ArrayList<SearchCommunitysResponse> partitionList;
    /**
     * Children of the chosen partition, or of the first partition when treeLevel skips that level;
     * null means no partition has been picked yet.
     */
    private ArrayList<SearchCommunitysResponse> tenementList;
    /**
     * Children of the chosen building; once it is non-null, any non-room tap is taken as a unit
     * tap that loads rooms.
     */
    private ArrayList<SearchCommunitysResponse> unitList;
    /**
     * Written only by reqComDetail's success callback.
     */
    private SearchPartitionsResponse comInfo;
    private RelativeLayout rl_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, since initView looks up every view in it.
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_choose_room);
        initView();
    }

    private void initView() {
        // Binds views and wires the list's adapter and tap handler, then reads the extras; the tap
        // handler depends on the lists that reqComRooms fills later.
        titleBar.setTitle("选择房间");
        titleBar.setLeftShow(true);
        tv_addr = findViewById(R.id.tv_addr);
        ll_partition = findViewById(R.id.ll_partition);
        rl_partition = findViewById(R.id.rl_partition);
        iv_partition = findViewById(R.id.iv_partition);
        tv_partition = findViewById(R.id.tv_partition);
        ll_building = findViewById(R.id.ll_building);
        rl_building = findViewById(R.id.rl_building);
        iv_building = findViewById(R.id.iv_building);
        tv_building = findViewById(R.id.tv_building);
        ll_unit = findViewById(R.id.ll_unit);
        rl_unit = findViewById(R.id.rl_unit);
        iv_unit = findViewById(R.id.iv_unit);
        tv_unit = findViewById(R.id.tv_unit);
        ll_room = findViewById(R.id.ll_room);
        rl_room = findViewById(R.id.rl_room);
        iv_room = findViewById(R.id.iv_room);
        tv_room = findViewById(R.id.tv_room);
        v_1 = findViewById(R.id.v_1);
        v_2 = findViewById(R.id.v_2);
        v_3 = findViewById(R.id.v_3);
        btn_choose_room = findViewById(R.id.btn_choose_room);
        ll_partition.setOnClickListener(this);
        ll_building.setOnClickListener(this);
        ll_unit.setOnClickListener(this);
        ll_room.setOnClickListener(this);
        btn_choose_room.setOnClickListener(this);
        list_com = findViewById(R.id.list_com);
        rl_no_data = findViewById(R.id.rl_no_data);
        showList = new ArrayList<SearchCommunitysResponse>();
        // Each row shows only the node's name, so the same row layout serves partitions,
        // buildings, units and rooms.
        levelAdapter = new CommonAdapter<SearchCommunitysResponse>(SelectRoomActivity.this, showList, R.layout.item_select_room) {
            @Override
            public void convert(ViewHolder holder, SearchCommunitysResponse res, int position) {
                holder.setText(R.id.tv_name, res.getName());
            }
        };
        list_com.setAdapter(levelAdapter);
        list_com.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        list_com.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only reqRoomList sets isRoom, so a room item is recognised here; every other
                // item is a tree node whose level depends on treeLevel and on which lists are
                // still null.
                SearchCommunitysResponse community = showList.get(position);
                if (community.isRoom()) {
                    chooseStatus = 3;
                    tv_room.setText(community.getName());
                    setItemStyle(3);
                    roomId = community.getId();
                    // Replacing an earlier room: with addr Garden-N-B3-U1-302 and roomName -302,
                    // tapping 305 cuts at the last "-302" to give Garden-N-B3-U1, then appends
                    // -305.
                    if (!TextUtils.isEmpty(roomName)) {
                        if (addr.contains(roomName)) {
                            addr = addr.substring(0, addr.lastIndexOf(roomName));
                            roomName = "-" + community.getName();
                            addr += roomName;
                        }
                    } else {
                        // First room picked: its name is appended directly after the unit in the
                        // path.
                        roomName = "-" + community.getName();
                        addr += roomName;
                    }
                    if (!TextUtils.isEmpty(addr)) {
                        tv_addr.setText(addr);
                    }
                } else {
                    // With treeLevel 1 the list only ever holds units before rooms arrive, so any
                    // node tap is a unit tap that requests its rooms.
                    if (treeLevel == 1) {
                        chooseStatus = 2;
                        tv_unit.setText(community.getName());
                        addr += "-" + community.getName();
                        if (!TextUtils.isEmpty(addr)) {
                            tv_addr.setText(addr);
                        }
                        setItemStyle(2);
                        // The loading dialog stays up until one of reqRoomList's callbacks
                        // dismisses it.
                        showLoading();
                        LogUtil.i("选择房间:", " 开始请求房间列表..." + community.getId());
                        reqRoomList(community.getId());
                    } else if (treeLevel == 2) {
                        // While unitList is still null the list shows buildings; after that it
                        // shows units.
                        if (unitList == null) {
                            chooseStatus = 1;
                            tv_building.setText(community.getName());
                            addr += "-" + community.getName();
                            if (!TextUtils.isEmpty(addr)) {
                                tv_addr.setText(addr);
                            }
                            setItemStyle(1);

                            if (tenementList != null && tenementList.size() > 0) {
                                // Finds the tapped building in the stored tree by id and shows its
                                // children. The loop does not stop at a match, so if ids repeat,
                                // the last match's children stay on screen.
                                for (SearchCommunitysResponse node : tenementList) {
                                    if (node.getId().equals(community.getId())) {
                                        unitList = node.getChildren();
                                        showList.clear();
                                        showList.addAll(unitList);
                                        levelAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            chooseStatus = 2;
                            tv_unit.setText(community.getName());
                            addr += "-" + community.getName();
                            if (!TextUtils.isEmpty(addr)) {
                                tv_addr.setText(addr);
                            }
                            setItemStyle(2);
                            showLoading();
                            reqRoomList(community.getId());
                        }
                    } else {
                        // Four-level tree: whichever list is still null tells whether the tap is a
                        // partition, a building or a unit.
                        if (tenementList == null) {
                            chooseStatus = 0;
                            tv_partition.setText(community.getName());
                            addr += "-" + community.getName();
                            if (!TextUtils.isEmpty(addr)) {
                                tv_addr.setText(addr);
                            }
                            setItemStyle(0);

                            // Descends into the tapped partition by looking up its stored children
                            // by id, the same way as the building lookup below.
                            if (partitionList != null && partitionList.size() > 0) {
                                for (SearchCommunitysResponse node : partitionList) {
                                    if (node.getId().equals(community.getId())) {
                                        tenementList = node.getChildren();
                                        showList.clear();
                                        showList.addAll(tenementList);
                                        levelAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        } else if (unitList == null) {
                            chooseStatus = 1;
                            tv_building.setText(community.getName());
                            addr += "-" + community.getName();
                            if (!TextUtils.isEmpty(addr)) {
                                tv_addr.setText(addr);
                            }
                            setItemStyle(1);

                            if (tenementList != null && tenementList.size() > 0) {
                                for (SearchCommunitysResponse node : tenementList) {
                                    if (node.getId().equals(community.getId())) {
                                        unitList = node.getChildren();
                                        showList.clear();
                                        showList.addAll(unitList);
                                        levelAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // Unit tap: rooms are not part of the tree reply and are fetched
                            // separately for each unit.
                            chooseStatus = 2;
                            tv_unit.setText(community.getName());
                            addr += "-" + community.getName();
                            if (!TextUtils.isEmpty(addr)) {
                                tv_addr.setText(addr);
                            }
                            setItemStyle(2);
                            showLoading();
                            reqRoomList(community.getId());
                        }
                    }
                }
            }
        });
        // The community arrives only through these extras; without them no request is made and the
        // list stays empty.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            comName = extra.getString("communityName");
            comId = extra.getString("communityId");
            LogUtil.i("选择房间:", " comName = " + comName + ", comId = " + comId);
            if (!TextUtils.isEmpty(addr)) {
                addr = "";
            }
            // The path restarts at the community name, and every later pick appends to it.
            addr = comName;
            room = new Room(comId);
            homeIn = 1;
            // reqComRooms runs only for a non-empty id; TextUtils.isEmpty is also true for null.
            if (comId != null && !TextUtils.isEmpty(comId)) {
                reqComRooms(comId);
            }
        }
    }

    /**
     * 请求房间列表
     *
     * @param id
     */
    private void reqRoomList(String id) {
        // Loads the rooms of one unit. The reply replaces showList with items flagged as rooms, so
        // the next tap counts as a room pick.
        SearchRoomsParam param = new SearchRoomsParam();
        param.setUnitId(id);
        ApiService service = new NetHelper().getService(ApiService.class);
        service.searchRooms2(id).enqueue(new AbstractResultCallback<ArrayList<SearchRoomsResponse>>() {
            @Override
            public void onSucc(ArrayList<SearchRoomsResponse> roomResponses) {
                LogUtil.i("选择房间:", " visitorResponses = " + JSON.toJSONString(roomResponses));
                // A null or empty reply clears the list and shows the no-data panel; a non-empty
                // reply hides that panel again.
                if (roomResponses != null && roomResponses.size() > 0) {
                    ArrayList<SearchCommunitysResponse> list = new ArrayList<SearchCommunitysResponse>();
                    for (SearchRoomsResponse roomResponse : roomResponses) {
                        // Each room reply is copied into the tree item type so the same adapter
                        // can show it; setRoom(true) is what routes the next tap into the room
                        // branch.
                        SearchCommunitysResponse item = new SearchCommunitysResponse();
                        item.setId(roomResponse.getId());
                        item.setName(roomResponse.getName());
                        item.setRoom(true);
                        list.add(item);
                    }
                    LogUtil.i("选择房间:", " list = " + list);
                    showList.clear();
                    showList.addAll(list);
                    levelAdapter.notifyDataSetChanged();
                    rl_no_data.setVisibility(View.GONE);
                } else {
                    showList.clear();
                    levelAdapter.notifyDataSetChanged();
                    rl_no_data.setVisibility(View.VISIBLE);
                }
                // The loading dialog opened by the unit tap is closed after success in both the
                // empty and non-empty cases.
                dismissLoading();
            }

            @Override
            public void onFail(String message) {
                showToast(message);
                // The unit stays unpicked: its "-name" comes off addr again, so the next unit tap
                // appends only its own.
                addr = addr.substring(0, addr.lastIndexOf("-" + tv_unit.getText()));
                tv_addr.setText(addr);
                dismissLoading();
            }

            @Override
            public void disLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * Hides the header rows the community lacks and highlights every row above the first level
     * still to pick: level 1 highlights through unit, level 2 through building, and any other
     * value only the partition.
     */
    private void setHierarchy(int level) {
        if (level == 1) { //房间,单元
            ll_partition.setVisibility(View.GONE);
            v_1.setVisibility(View.GONE);
            ll_building.setVisibility(View.GONE);
            v_2.setVisibility(View.GONE);

            setItemStyle(2);
        } else if (level == 2) { //房间,单元,楼栋
            ll_partition.setVisibility(View.GONE);
            v_1.setVisibility(View.GONE);

            setItemStyle(1);
        } else { //房间,单元,楼栋,小区

            setItemStyle(0);
        }
    }

    /**
     * Resets all four rows to the unselected look, then marks rows 0 through flag as selected and
     * stores flag in chooseStatus; a flag outside 0–3 leaves every row unselected and chooseStatus
     * unchanged.
     */
    private void setItemStyle(int flag) {
        rl_partition.setBackgroundResource(R.drawable.btn_room_unselect);
        iv_partition.setImageResource(R.drawable.room_unselect);
        tv_partition.setTextColor(getResources().getColor(R.color.color_999999));

        rl_building.setBackgroundResource(R.drawable.btn_room_unselect);
        iv_building.setImageResource(R.drawable.room_unselect);
        tv_building.setTextColor(getResources().getColor(R.color.color_999999));

        rl_unit.setBackgroundResource(R.drawable.btn_room_unselect);
        iv_unit.setImageResource(R.drawable.room_unselect);
        tv_unit.setTextColor(getResources().getColor(R.color.color_999999));

        rl_room.setBackgroundResource(R.drawable.btn_room_unselect);
        iv_room.setImageResource(R.drawable.room_unselect);
        tv_room.setTextColor(getResources().getColor(R.color.color_999999));

        if (flag == 0) {
            chooseStatus = 0;
            rl_partition.setBackgroundResource(R.drawable.btn_room_select);
            iv_partition.setImageResource(R.drawable.room_select);
            tv_partition.setTextColor(getResources().getColor(R.color.pro_color));

        } else if (flag == 1) {
            chooseStatus = 1;
            rl_partition.setBackgroundResource(R.drawable.btn_room_select);
            iv_partition.setImageResource(R.drawable.room_select);
            tv_partition.setTextColor(getResources().getColor(R.color.pro_color));

            rl_building.setBackgroundResource(R.drawable.btn_room_select);
            iv_building.setImageResource(R.drawable.room_select);
            tv_building.setTextColor(getResources().getColor(R.color.pro_color));
        } else if (flag == 2) {
            chooseStatus = 2;
            rl_partition.setBackgroundResource(R.drawable.btn_room_select);
            iv_partition.setImageResource(R.drawable.room_select);
            tv_partition.setTextColor(getResources().getColor(R.color.pro_color));

            rl_building.setBackgroundResource(R.drawable.btn_room_select);
            iv_building.setImageResource(R.drawable.room_select);
            tv_building.setTextColor(getResources().getColor(R.color.pro_color));

            rl_unit.setBackgroundResource(R.drawable.btn_room_select);
            iv_unit.setImageResource(R.drawable.room_select);
            tv_unit.setTextColor(getResources().getColor(R.color.pro_color));
        } else if (flag == 3) {
            chooseStatus = 3;
            rl_partition.setBackgroundResource(R.drawable.btn_room_select);
            iv_partition.setImageResource(R.drawable.room_select);
            tv_partition.setTextColor(getResources().getColor(R.color.pro_color));

            rl_building.setBackgroundResource(R.drawable.btn_room_select);
            iv_building.setImageResource(R.drawable.room_select);
            tv_building.setTextColor(getResources().getColor(R.color.pro_color));

            rl_unit.setBackgroundResource(R.drawable.btn_room_select);
            iv_unit.setImageResource(R.drawable.room_select);
            tv_unit.setTextColor(getResources().getColor(R.color.pro_color));

            rl_room.setBackgroundResource(R.drawable.btn_room_select);
            iv_room.setImageResource(R.drawable.room_select);
            tv_room.setTextColor(getResources().getColor(R.color.pro_color));
        }
    }

    /**
     * 请求小区信息
     *
     * @param id
     */
    private void reqComRooms(String id) {
        ApiService service = new NetHelper().getService(ApiService.class);
        // Fetches the community tree; on success it sets treeLevel, adjusts the header rows and
        // chooses the starting list.
        service.searchCommunitys(id).enqueue(new AbstractResultCallback<SearchCommunitysResponse>() {

            @Override
            public void onSucc(SearchCommunitysResponse searchCommunitysResponse) {
                // A null body only shows a toast, which leaves treeLevel at 0 and the list empty.
                if (searchCommunitysResponse != null) {
                    treeLevel = searchCommunitysResponse.getTreeLevel();
                    setHierarchy(treeLevel);
                    LogUtil.i("选择房间:", " treeLevel = " + treeLevel);
                    partitionList = searchCommunitysResponse.getChildren();
                    // The first partition is taken without asking: its name goes into addr and its
                    // buildings are shown.
                    if (treeLevel == 2) { //楼栋,单位,房间
                        tenementList = partitionList.get(0).getChildren();
                        addr += "-" + partitionList.get(0).getName();
                        if (!TextUtils.isEmpty(addr)) {
                            tv_addr.setText(addr);
                        }
                        showList.clear();
                        showList.addAll(tenementList);
                    } else if (treeLevel == 1) { //单位,房间
                        tenementList = partitionList.get(0).getChildren();
                        addr += "-" + partitionList.get(0).getName();
                        unitList = tenementList.get(0).getChildren();
                        addr += "-" + tenementList.get(0).getName();
                        LogUtil.i("选择房间:", " addr = " + addr);
                        if (!TextUtils.isEmpty(addr)) {
                            tv_addr.setText(addr);
                        }
                        showList.clear();
                        showList.addAll(unitList);
                    } else { //小区,楼栋,单位,房间
                        // Full tree: the partitions are shown and addr stays the bare community
                        // name.
                        showList.clear();
                        showList.addAll(partitionList);
                    }
                    // A single notify covers all three branches after showList has been refilled.
                    levelAdapter.notifyDataSetChanged();
                } else {
                    showToast("获取小区信息失败");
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
     * 请求小区信息
     *
     * @param id
     */
    private void reqComDetail(String id) {
        // Fetches partition details into comInfo and dismisses the loading dialog on success, on
        // failure and on disLoading.
        ApiService service = new NetHelper().getService(ApiService.class);
        service.searchPartitions(id).enqueue(new AbstractResultCallback<SearchPartitionsResponse>() {
            @Override
            public void onSucc(SearchPartitionsResponse searchPartitionsResponse) {
                if (searchPartitionsResponse != null) {
                    comInfo = searchPartitionsResponse;
                } else {
                    showToast("获取小区信息失败");
                }
                dismissLoading();
            }

            @Override
            public void onFail(String message) {
                showToast(message);
                dismissLoading();
            }

            @Override
            public void disLoading() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_partition:

                break;
            case R.id.ll_building:

                break;
            case R.id.ll_unit:

                break;
            case R.id.ll_room:

                break;
            case R.id.btn_choose_room:
                // Confirm returns roomId and the displayed path with RESULT_OK; if no room has
                // been picked it only shows a toast and stays open.
                if (TextUtils.isEmpty(roomId)) {
                    showToast("请选择房间");
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("roomPath", addr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

}
