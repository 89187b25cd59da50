/*
 * Lets the user pick a room by walking a community's address tree, then hands the chosen path and
 * room id back to the caller. On start the activity fetches the community tree once. Its treeLevel
 * decides which tiers exist: 3 gives partition, building, unit and room; 2 gives building, unit
 * and room; 1 gives unit and room. Rooms are fetched page by page for the chosen unit. One
 * RecyclerView and one LevelAdapter show every tier, swapped with setNewData, while a row of four
 * breadcrumbs records each pick and lets the user tap back to an earlier tier. The list click
 * handler and the breadcrumb handlers share current_level and the four name/id/position slots,
 * which the submit button finally checks and joins.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaren.maintenance.adapter.LevelAdapter;
import com.fenvaren.maintenance.ui.BaseActivity;
import com.fenvaren.maintenance.utils.ToastUtil;
import com.project.visitor.R;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import org.hy.android.http.ApiService;
import org.hy.android.http.LogUtil;
import org.hy.android.http.NetHelper;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.SearchCommunitysResponse;
import org.hy.android.http.response.SearchRoomsResponse;

/**
 * Slot numbers in the name_, id_ and position_ fields are fixed by tier (1 partition, 2 building,
 * 3 unit, 4 room) whatever the treeLevel. Breadcrumb numbers count only the tiers that exist, so
 * for treeLevel 1 breadcrumb 1 shows slot 3 and breadcrumb 2 shows slot 4.
 */
public class SelectRoomNewActivity extends BaseActivity implements View.OnClickListener  {

    private TextView tvCommunityName;
    /**
     * Breadcrumb containers, one per tier on screen. Each is paired with an icon and a text of the
     * same number, and the selected state on the container and icon marks that tier as already
     * picked.
     */
    private RRelativeLayout rlTreeLevel1;
    private RRelativeLayout rlTreeLevel2;
    private RRelativeLayout rlTreeLevel3;
    private RRelativeLayout rlTreeLevel4;
    private ImageView ivTreeLevel1;
    private ImageView ivTreeLevel2;
    private ImageView ivTreeLevel3;
    private ImageView ivTreeLevel4;
    private TextView tvTreeLevel1;
    private TextView tvTreeLevel2;
    private TextView tvTreeLevel3;
    private TextView tvTreeLevel4;
    /**
     * Connectors drawn before breadcrumbs 2 to 4. Each is shown and hidden together with its
     * breadcrumb, so breadcrumb 1 has none.
     */
    private RView vTreeLevel2;
    private RView vTreeLevel3;
    private RView vTreeLevel4;
    /**
     * Used only for pull-up paging of the room list; pull-down refresh is turned off in initView.
     */
    private RefreshLayout mRefresher;
    private RecyclerView rvRoomName;
    private TextView tvSubmit;

    /**
     * Breadcrumb the next list tap fills, from 1 to 4. The tap handler reads it to know which tier
     * was clicked and moves it one step forward except on a room tap, and the breadcrumb handlers
     * set it back.
     */
    private int current_level = 1;
    /**
     * Index, in the list shown at the time, of the item picked for each slot; -1 means nothing is
     * picked there. position_4 is matched against roomList indexes to flag the one selected room.
     */
    private int position_1 = -1;
    private int position_2 = -1;
    private int position_3 = -1;
    private int position_4 = -1;
    /**
     * Picked names by slot, empty when not picked; the submit checks and the returned path read
     * these.
     */
    private String name_1 = "";
    private String name_2 = "";
    private String name_3 = "";
    private String name_4 = "";
    /**
     * Picked ids by slot with the same empty-means-unpicked rule. id_3 is the unit id sent to the
     * room search and id_4 is the room id returned.
     */
    private String id_1 = "";
    private String id_2 = "";
    private String id_3 = "";
    private String id_4 = "";
    /**
     * 1-based page of the room search. It is reset to 1 whenever a new unit is picked and raised
     * by the load-more listener.
     */
    private int roomPage = 1;
    /**
     * Rooms requested per page.
     */
    private int limit = 50;

    /**
     * Depth reported by the server tree, 0 until reqComUnits succeeds. With 0 the submit button
     * refuses and the breadcrumb handlers load no list.
     */
    private int treeLevel = 0;

    private String communityName = "";
    private String communityId = "";

    /**
     * The top list for the current treeLevel is set only by reqComUnits. Lower lists are replaced
     * by the children of the item picked one tier up, so each holds only the branch currently
     * open; roomList is the one list filled in place.
     */
    private ArrayList<SearchCommunitysResponse> partitionList;//分区
    private ArrayList<SearchCommunitysResponse> tenementList;//楼宇
    private ArrayList<SearchCommunitysResponse> unitList;//单元
    private ArrayList<SearchCommunitysResponse> roomList;//房间
    /**
     * Single adapter reused for every tier and for rooms; its click listener is the only way list
     * picks reach this activity.
     */
    private LevelAdapter levelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContextViews(R.layout.activity_select_room_new);
        // initView also starts the tree request, so the list stays empty until the server answers.
        initView();
    }

    /**
     * Binds views, reads the community extras, prepares the empty tier lists and the adapter, then
     * starts the tree request. The lists must exist before setLevelAdapter because the adapter is
     * built over partitionList.
     */
    private void initView(){
        titleBar.setTitle("选择房间");
        titleBar.setLeftShow(true);
        tvCommunityName = findViewById(R.id.tvCommunityName);
        rlTreeLevel1 = findViewById(R.id.rlTreeLevel1);
        rlTreeLevel2 = findViewById(R.id.rlTreeLevel2);
        rlTreeLevel3 = findViewById(R.id.rlTreeLevel3);
        rlTreeLevel4 = findViewById(R.id.rlTreeLevel4);
        ivTreeLevel1 = findViewById(R.id.ivTreeLevel1);
        ivTreeLevel2 = findViewById(R.id.ivTreeLevel2);
        ivTreeLevel3 = findViewById(R.id.ivTreeLevel3);
        ivTreeLevel4 = findViewById(R.id.ivTreeLevel4);
        tvTreeLevel1 = findViewById(R.id.tvTreeLevel1);
        tvTreeLevel2 = findViewById(R.id.tvTreeLevel2);
        tvTreeLevel3 = findViewById(R.id.tvTreeLevel3);
        tvTreeLevel4 = findViewById(R.id.tvTreeLevel4);
        vTreeLevel2 = findViewById(R.id.vTreeLevel2);
        vTreeLevel3 = findViewById(R.id.vTreeLevel3);
        vTreeLevel4 = findViewById(R.id.vTreeLevel4);
        mRefresher = findViewById(R.id.refreshLayout);
        rvRoomName = findViewById(R.id.rvRoomName);
        tvSubmit = findViewById(R.id.tvSubmit);

        rlTreeLevel1.setOnClickListener(this);
        rlTreeLevel2.setOnClickListener(this);
        rlTreeLevel3.setOnClickListener(this);
        rlTreeLevel4.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The caller is expected to pass communityName for the header and communityId for the tree
        // request; a missing extra comes back as null.
        Intent intent = getIntent();
        communityName = intent.getStringExtra("communityName");
        communityId = intent.getStringExtra("communityId");

        tvCommunityName.setText(communityName);
        partitionList = new ArrayList<>();
        tenementList = new ArrayList<>();
        unitList = new ArrayList<>();
        roomList = new ArrayList<>();

        //是否启用下拉刷新功能
        mRefresher.setEnableRefresh(false);
        // Load-more stays off until reqRoomList loads a first page, since only the room tier is
        // paged.
        mRefresher.setEnableLoadMore(false);
        //设置上拉加载更多监听器
        mRefresher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when the page arrives. The next page
                // number is then requested, and onFail steps it back if that page fails.
                refreshLayout.finishLoadMore();
                roomPage++;
                reqRoomList();
            }
        });
        //适配器
        setLevelAdapter();
        //楼栋列表
        reqComUnits();
    }

    /**-----------------------层级适配器-----------------------*/
    private void setLevelAdapter(){
        // Starts as a one-column list for the tiers. reqRoomList swaps in a three-column grid for
        // rooms, and the breadcrumb handlers switch back to one column.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
        rvRoomName.setLayoutManager(mGridLayoutManager);
        levelAdapter = new LevelAdapter(this,partitionList);
        rvRoomName.setAdapter(levelAdapter);
        // Each tap is routed by current_level (which breadcrumb it fills) and treeLevel (which
        // tier that breadcrumb stands for).
        levelAdapter.setOnItemClickListener(new LevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchCommunitysResponse searchCommunitysResponse, final int position) {
                // Mapping used below: with treeLevel 3 breadcrumb n holds slot n, with 2 it holds
                // slot n+1, and with 1 it holds slot n+2. For example, treeLevel 2 and
                // current_level 2 means the tap is a unit, stored in slot 3.
                switch (current_level){
                    case 1:
                        // First breadcrumb filled: show an empty breadcrumb 2 for the next pick
                        // and hide 3 and 4. This also clears deeper picks left from an earlier
                        // pass down the tree.
                        vTreeLevel2.setVisibility(View.VISIBLE);
                        vTreeLevel2.setSelected(false);
                        rlTreeLevel2.setVisibility(View.VISIBLE);
                        rlTreeLevel2.setSelected(false);
                        ivTreeLevel2.setVisibility(View.VISIBLE);
                        ivTreeLevel2.setSelected(false);
                        tvTreeLevel2.setVisibility(View.VISIBLE);
                        tvTreeLevel2.setText("");

                        vTreeLevel3.setVisibility(View.INVISIBLE);
                        vTreeLevel3.setSelected(false);
                        rlTreeLevel3.setVisibility(View.INVISIBLE);
                        rlTreeLevel3.setSelected(false);
                        ivTreeLevel3.setVisibility(View.INVISIBLE);
                        ivTreeLevel3.setSelected(false);
                        tvTreeLevel3.setVisibility(View.INVISIBLE);
                        tvTreeLevel3.setText("");

                        vTreeLevel4.setVisibility(View.INVISIBLE);
                        vTreeLevel4.setSelected(false);
                        rlTreeLevel4.setVisibility(View.INVISIBLE);
                        rlTreeLevel4.setSelected(false);
                        ivTreeLevel4.setVisibility(View.INVISIBLE);
                        ivTreeLevel4.setSelected(false);
                        tvTreeLevel4.setVisibility(View.INVISIBLE);
                        tvTreeLevel4.setText("");

                        rlTreeLevel1.setSelected(true);
                        ivTreeLevel1.setSelected(true);
                        current_level = 2;

                        // treeLevel 3: the tap is a partition. Every deeper slot is cleared and
                        // the adapter switches to that partition's buildings.
                        if(treeLevel == 3){
                            name_1 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            name_2 = "";
                            name_3 = "";
                            name_4 = "";
                            tvTreeLevel1.setText(name_1);
                            position_1 = position;
                            position_2 = -1;
                            position_3 = -1;
                            position_4 = -1;
                            id_1 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            id_2 = "";
                            id_3 = "";
                            id_4 = "";
                            if(partitionList!=null && partitionList.size()>0){
                                // tenementList now points at the picked partition's children,
                                // whose selection flags are reset so no stale highlight shows.
                                tenementList = partitionList.get(position).getChildren();
                                if(tenementList!=null && tenementList.size()>0){
                                    for(int i=0;i<tenementList.size();i++){
                                        tenementList.get(i).setSelected(false);
                                    }
                                }else{
                                    // A partition without buildings gives an empty list, so the
                                    // adapter shows nothing and later reads of tenementList stay
                                    // non-null.
                                    tenementList = new ArrayList<>();
                                }
                                levelAdapter.setNewData(tenementList);
                            }
                        }else if(treeLevel == 2){
                            // treeLevel 2: the tap is a building, stored in slot 2 but shown in
                            // breadcrumb 1.
                            name_2 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            name_3 = "";
                            name_4 = "";
                            tvTreeLevel1.setText(name_2);
                            position_2 = position;
                            position_3 = -1;
                            position_4 = -1;
                            id_2 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            id_3 = "";
                            id_4 = "";
                            if(tenementList!=null && tenementList.size()>0){
                                // unitList becomes the picked building's children, indexed by the
                                // same position the adapter reported in tenementList.
                                unitList = tenementList.get(position).getChildren();
                                if(unitList!=null && unitList.size()>0){
                                    for(int i=0;i<unitList.size();i++){
                                        unitList.get(i).setSelected(false);
                                    }
                                }else{
                                    unitList = new ArrayList<>();
                                }
                                levelAdapter.setNewData(unitList);
                            }
                        }else if(treeLevel == 1){
                            // treeLevel 1: the tap is a unit, stored in slot 3 but shown in
                            // breadcrumb 1.
                            name_3 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            name_4 = "";
                            tvTreeLevel1.setText(name_3);
                            position_3 = position;
                            position_4 = -1;
                            id_3 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            id_4 = "";
                            // Page 1 makes reqRoomList empty roomList first, so rooms of a
                            // previously picked unit are dropped.
                            roomPage = 1;
                            reqRoomList();
                        }
                        break;
                    case 2:
                        // Breadcrumb 2 is marked picked before the branches, even when the branch
                        // below returns early.
                        rlTreeLevel2.setSelected(true);
                        ivTreeLevel2.setSelected(true);
                        // treeLevel 1: breadcrumb 2 is the room tier, so the tap picks a room.
                        if(treeLevel == 1){
                            name_4 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            tvTreeLevel2.setText(name_4);
                            position_4 = position;
                            id_4 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            // Single choice: only the tapped index is flagged, every other room is
                            // cleared, then the adapter redraws.
                            for(int i=0;i<roomList.size();i++){
                                if(position_4==i){
                                    roomList.get(i).setSelected(true);
                                }else{
                                    roomList.get(i).setSelected(false);
                                }
                            }
                            levelAdapter.notifyDataSetChanged();
                            // Returning skips opening breadcrumb 3 and leaves current_level at 2,
                            // so a further tap just picks another room.
                            return;
                        }else if(treeLevel == 2){
                            // treeLevel 2: the tap is a unit; load its rooms from page 1.
                            name_3 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            name_4 = "";
                            tvTreeLevel2.setText(name_3);
                            position_3 = position;
                            position_4 = -1;
                            id_3 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            id_4 = "";
                            roomPage = 1;
                            reqRoomList();
                        }else if(treeLevel == 3){
                            // treeLevel 3: the tap is a building of the open partition; show its
                            // units.
                            name_2 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            name_3 = "";
                            name_4 = "";
                            tvTreeLevel2.setText(name_2);
                            position_2 = position;
                            position_3 = -1;
                            position_4 = -1;
                            id_2 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            id_3 = "";
                            id_4 = "";
                            if(tenementList!=null && tenementList.size()>0){
                                // Same empty-children rule as for partitions: a building with no
                                // units yields an empty unitList.
                                unitList = tenementList.get(position).getChildren();
                                if(unitList!=null && unitList.size()>0){
                                    for(int i=0;i<unitList.size();i++){
                                        unitList.get(i).setSelected(false);
                                    }
                                }else{
                                    unitList = new ArrayList<>();
                                }
                                levelAdapter.setNewData(unitList);
                            }
                        }

                        // Reached only after non-room taps: open an empty breadcrumb 3 and hide 4.
                        vTreeLevel3.setVisibility(View.VISIBLE);
                        vTreeLevel3.setSelected(false);
                        rlTreeLevel3.setVisibility(View.VISIBLE);
                        rlTreeLevel3.setSelected(false);
                        ivTreeLevel3.setVisibility(View.VISIBLE);
                        ivTreeLevel3.setSelected(false);
                        tvTreeLevel3.setVisibility(View.VISIBLE);
                        tvTreeLevel3.setText("");

                        vTreeLevel4.setVisibility(View.INVISIBLE);
                        vTreeLevel4.setSelected(false);
                        rlTreeLevel4.setVisibility(View.INVISIBLE);
                        rlTreeLevel4.setSelected(false);
                        ivTreeLevel4.setVisibility(View.INVISIBLE);
                        ivTreeLevel4.setSelected(false);
                        tvTreeLevel4.setVisibility(View.INVISIBLE);
                        tvTreeLevel4.setText("");

                        current_level = 3;
                        break;
                    case 3:
                        rlTreeLevel3.setSelected(true);
                        ivTreeLevel3.setSelected(true);
                        // treeLevel 2: breadcrumb 3 is the room tier, with the same single-choice
                        // marking and early return as above.
                        if(treeLevel == 2){
                            name_4 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            tvTreeLevel3.setText(name_4);
                            position_4 = position;
                            id_4 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            for(int i=0;i<roomList.size();i++){
                                if(position_4==i){
                                    roomList.get(i).setSelected(true);
                                }else{
                                    roomList.get(i).setSelected(false);
                                }
                            }
                            levelAdapter.notifyDataSetChanged();
                            return;
                        }else if(treeLevel == 3){
                            // treeLevel 3: the tap is a unit; load its rooms from page 1.
                            name_3 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            name_4 = "";
                            tvTreeLevel3.setText(name_3);
                            position_3 = position;
                            position_4 = -1;
                            id_3 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            id_4 = "";
                            roomPage = 1;
                            reqRoomList();
                        }

                        // Open breadcrumb 4, which only treeLevel 3 reaches.
                        vTreeLevel4.setVisibility(View.VISIBLE);
                        vTreeLevel4.setSelected(false);
                        rlTreeLevel4.setVisibility(View.VISIBLE);
                        rlTreeLevel4.setSelected(false);
                        ivTreeLevel4.setVisibility(View.VISIBLE);
                        ivTreeLevel4.setSelected(false);
                        tvTreeLevel4.setVisibility(View.VISIBLE);
                        tvTreeLevel4.setText("");

                        current_level = 4;
                        break;
                    case 4:
                        rlTreeLevel4.setSelected(true);
                        ivTreeLevel4.setSelected(true);
                        // Only treeLevel 3 has a fourth tier. A room tap keeps current_level at 4,
                        // so picking again replaces the room.
                        if(treeLevel == 3){
                            name_4 = searchCommunitysResponse.getName()!=null?searchCommunitysResponse.getName():"";
                            tvTreeLevel4.setText(name_4);
                            position_4 = position;
                            id_4 = searchCommunitysResponse.getId()!=null?searchCommunitysResponse.getId():"";
                            for(int i=0;i<roomList.size();i++){
                                if(position_4==i){
                                    roomList.get(i).setSelected(true);
                                }else{
                                    roomList.get(i).setSelected(false);
                                }
                            }
                            levelAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    /**-----------------------获取小区楼栋列表-----------------------*/
    private void reqComUnits() {
        // Fetches the whole community tree in one request. Tiers below the top list stay in memory
        // as children and are opened by the click handler without further requests; only rooms are
        // fetched separately.
        new NetHelper()
                .getService(ApiService.class)
                .searchCommunitys(communityId)
                .enqueue(new AbstractResultCallback<SearchCommunitysResponse>() {

                    @Override
                    public void onSucc(SearchCommunitysResponse community) {
                        if(community!=null){
                            // treeLevel sets the depth of every later branch; it stays 0 if the
                            // response is null.
                            treeLevel = community.getTreeLevel();
                            LogUtil.i("选择房间:"," treeLevel = "+treeLevel);
                            if(community.getChildren()!=null && community.getChildren().size()>0){
                                switch (treeLevel){
                                    case 1:
                                        // treeLevel 1: descend through the first child at each of
                                        // the two upper levels and show that building's units. If
                                        // either level is empty, nothing is shown.
                                        if(community.getChildren().get(0).getChildren()!=null && community.getChildren().get(0).getChildren().size()>0){
                                            if(community.getChildren().get(0).getChildren().get(0).getChildren()!=null && community.getChildren().get(0).getChildren().get(0).getChildren().size()>0){
                                                unitList = community.getChildren().get(0).getChildren().get(0).getChildren();
                                                levelAdapter.setNewData(unitList);
                                            }
                                        }
                                        break;
                                    case 2:
                                        // treeLevel 2: show the buildings of the first top-level
                                        // child.
                                        if(community.getChildren().get(0).getChildren()!=null && community.getChildren().get(0).getChildren().size()>0){
                                            tenementList = community.getChildren().get(0).getChildren();
                                            levelAdapter.setNewData(tenementList);
                                        }
                                        break;
                                    case 3:
                                        // partitionList is replaced by the response list, so
                                        // initView1 later shows this list rather than the empty
                                        // one built in initView.
                                        partitionList = community.getChildren();
                                        levelAdapter.setNewData(partitionList);
                                        break;
                                }
                            }
                        }else{
                            // A null body is treated as a failed load.
                            showToast("获取小区信息失败");
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        // The error text is shown as given; the list stays empty.
                        showToast(err);
                    }

                    @Override
                    public void disLoading() {}

                });

    }

    /**-----------------------获取房间号-----------------------*/
    private void reqRoomList() {
        // A fresh unit: allow paging again, empty the list and show it at once, so the previous
        // unit's rooms vanish before the reply.
        if(roomPage==1){
            mRefresher.setEnableLoadMore(true);
            roomList.clear();
            levelAdapter.setNewData(roomList);
        }
        new NetHelper()
                .getService(ApiService.class)
                .searchRooms(id_3,limit,roomPage)
                .enqueue(new AbstractResultCallback<ArrayList<SearchRoomsResponse>>() {

                    @Override
                    public void onSucc(ArrayList<SearchRoomsResponse> list) {
                        if(list!=null && list.size()>0){
                            for(SearchRoomsResponse bean:list){
                                // Each room is wrapped in the tier type with only id and name, so
                                // the same adapter and selection flag work for rooms.
                                SearchCommunitysResponse res = new SearchCommunitysResponse();
                                res.setId(bean.getId());
                                res.setName(bean.getName());
                                roomList.add(res);
                            }
                        }else{
                            // An empty or null page means no more rooms, so pull-up is turned off;
                            // roomList is left as it was.
                            mRefresher.setEnableLoadMore(false);
                        }
                        // The first page switches to a three-column grid; later pages were
                        // appended in place, so a redraw is enough. If the server fills each page
                        // up to limit, a unit of 120 rooms arrives as 50, 50 and 20, and a fourth
                        // pull gets an empty page that stops paging.
                        if(roomPage==1){
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(SelectRoomNewActivity.this, 3);
                            rvRoomName.setLayoutManager(mGridLayoutManager);
                            levelAdapter.setNewData(roomList);
                        }else{
                            levelAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        showToast(err);
                        // A failed next page is asked for again on the next pull-up.
                        if(roomPage>1){
                            roomPage--;
                        }
                    }

                    @Override
                    public void disLoading() {}
                });
    }

    @Override
    public void onClick(View v) {
        // Breadcrumb taps step back to that tier; the submit button validates the picks and
        // returns the choice.
        switch (v.getId()){
            case R.id.rlTreeLevel1:
                initView1();
                break;
            case R.id.rlTreeLevel2:
                initView2();
                break;
            case R.id.rlTreeLevel3:
                initView3();
                break;
            case R.id.rlTreeLevel4:
                initView4();
                break;
            case R.id.tvSubmit:
                // Checks run from the top tier down and stop at the first empty slot, naming that
                // tier in the toast.
                String roomPath = "";
                if(treeLevel == 3){
                    if(id_1 == null || TextUtils.isEmpty(id_1) || name_1 == null || TextUtils.isEmpty(name_1)){
                        ToastUtil.showShort(this,"请选择分区");
                        return;
                    }
                    if(id_2 == null || TextUtils.isEmpty(id_2) || name_2 == null || TextUtils.isEmpty(name_2)){
                        ToastUtil.showShort(this,"请选择楼宇");
                        return;
                    }
                    if(id_3 == null || TextUtils.isEmpty(id_3) || name_3 == null || TextUtils.isEmpty(name_3)){
                        ToastUtil.showShort(this,"请选择单元");
                        return;
                    }
                    if(id_4 == null || TextUtils.isEmpty(id_4) || name_4 == null || TextUtils.isEmpty(name_4)){
                        ToastUtil.showShort(this,"请选择房间");
                        return;
                    }
                    // Names are joined with '-'; for example, partition 'A', building '3', unit
                    // '2' and room '201' give 'A-3-2-201'.
                    roomPath = name_1+"-"+name_2+"-"+name_3+"-"+name_4;
                }else if(treeLevel == 2){
                    if(id_2 == null || TextUtils.isEmpty(id_2) || name_2 == null || TextUtils.isEmpty(name_2)){
                        ToastUtil.showShort(this,"请选择楼宇");
                        return;
                    }
                    if(id_3 == null || TextUtils.isEmpty(id_3) || name_3 == null || TextUtils.isEmpty(name_3)){
                        ToastUtil.showShort(this,"请选择单元");
                        return;
                    }
                    if(id_4 == null || TextUtils.isEmpty(id_4) || name_4 == null || TextUtils.isEmpty(name_4)){
                        ToastUtil.showShort(this,"请选择房间");
                        return;
                    }
                    // Only slots 2 to 4 form the path here, since slot 1 is never filled at this
                    // depth.
                    roomPath = name_2+"-"+name_3+"-"+name_4;
                }else if(treeLevel == 1){
                    if(id_3 == null || TextUtils.isEmpty(id_3) || name_3 == null || TextUtils.isEmpty(name_3)){
                        ToastUtil.showShort(this,"请选择单元");
                        return;
                    }
                    if(id_4 == null || TextUtils.isEmpty(id_4) || name_4 == null || TextUtils.isEmpty(name_4)){
                        ToastUtil.showShort(this,"请选择房间");
                        return;
                    }
                    // Only slots 3 and 4 exist at this depth.
                    roomPath = name_3+"-"+name_4;
                }else{
                    // The tree has not loaded, so nothing could be picked yet.
                    ToastUtil.showShort(this,"请选择房间");
                    return;
                }
                // Every accepted depth has just checked that slot 4 is filled, so the room id is
                // never empty here.
                String roomId = id_4;
                Intent intent = new Intent();
                intent.putExtra("roomPath",roomPath);
                intent.putExtra("roomId",roomId);
                // The caller reads roomPath and roomId under these keys with RESULT_OK, and the
                // activity closes.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Back to the top tier: every breadcrumb is cleared, the one-column layout returns, the top
     * list for this treeLevel is shown with its flags reset, and all four slots are emptied.
     */
    private void initView1(){
        current_level = 1;
        rlTreeLevel1.setSelected(false);
        ivTreeLevel1.setSelected(false);
        tvTreeLevel1.setText("");
        vTreeLevel2.setVisibility(View.INVISIBLE);
        vTreeLevel2.setSelected(false);
        rlTreeLevel2.setVisibility(View.INVISIBLE);
        rlTreeLevel2.setSelected(false);
        ivTreeLevel2.setVisibility(View.INVISIBLE);
        ivTreeLevel2.setSelected(false);
        tvTreeLevel2.setVisibility(View.INVISIBLE);
        tvTreeLevel2.setText("");
        vTreeLevel3.setVisibility(View.INVISIBLE);
        vTreeLevel3.setSelected(false);
        rlTreeLevel3.setVisibility(View.INVISIBLE);
        rlTreeLevel3.setSelected(false);
        ivTreeLevel3.setVisibility(View.INVISIBLE);
        ivTreeLevel3.setSelected(false);
        tvTreeLevel3.setVisibility(View.INVISIBLE);
        tvTreeLevel3.setText("");
        vTreeLevel4.setVisibility(View.INVISIBLE);
        vTreeLevel4.setSelected(false);
        rlTreeLevel4.setVisibility(View.INVISIBLE);
        rlTreeLevel4.setSelected(false);
        ivTreeLevel4.setVisibility(View.INVISIBLE);
        ivTreeLevel4.setSelected(false);
        tvTreeLevel4.setVisibility(View.INVISIBLE);
        tvTreeLevel4.setText("");
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
        rvRoomName.setLayoutManager(mGridLayoutManager);
        // The top list is partitionList, tenementList or unitList for treeLevel 3, 2 or 1. For its
        // own treeLevel each of these is assigned only by reqComUnits, so it still holds the top
        // tier.
        switch (treeLevel){
            case 1:
                if(unitList!=null && unitList.size()>0){
                    for(int i=0;i<unitList.size();i++){
                        unitList.get(i).setSelected(false);
                    }
                    levelAdapter.setNewData(unitList);
                }
                break;
            case 2:
                if(tenementList!=null && tenementList.size()>0){
                    for(int i=0;i<tenementList.size();i++){
                        tenementList.get(i).setSelected(false);
                    }
                    levelAdapter.setNewData(tenementList);
                }
                break;
            case 3:
                if(partitionList!=null && partitionList.size()>0){
                    for(int i=0;i<partitionList.size();i++){
                        partitionList.get(i).setSelected(false);
                    }
                    levelAdapter.setNewData(partitionList);
                }
                break;
        }
        position_1 = -1;
        position_2 = -1;
        position_3 = -1;
        position_4 = -1;
        name_1 = "";
        name_2 = "";
        name_3 = "";
        name_4 = "";
        id_1 = "";
        id_2 = "";
        id_3 = "";
        id_4 = "";
    }

    /**
     * Back to the second tier: breadcrumb 2 and deeper are cleared, and the list under the
     * breadcrumb-1 pick is shown again from memory without a request.
     */
    private void initView2(){
        current_level = 2;
        rlTreeLevel2.setSelected(false);
        ivTreeLevel2.setSelected(false);
        tvTreeLevel2.setText("");
        vTreeLevel3.setVisibility(View.INVISIBLE);
        vTreeLevel3.setSelected(false);
        rlTreeLevel3.setVisibility(View.INVISIBLE);
        rlTreeLevel3.setSelected(false);
        ivTreeLevel3.setVisibility(View.INVISIBLE);
        ivTreeLevel3.setSelected(false);
        tvTreeLevel3.setVisibility(View.INVISIBLE);
        tvTreeLevel3.setText("");
        vTreeLevel4.setVisibility(View.INVISIBLE);
        vTreeLevel4.setSelected(false);
        rlTreeLevel4.setVisibility(View.INVISIBLE);
        rlTreeLevel4.setSelected(false);
        ivTreeLevel4.setVisibility(View.INVISIBLE);
        ivTreeLevel4.setSelected(false);
        tvTreeLevel4.setVisibility(View.INVISIBLE);
        tvTreeLevel4.setText("");
        switch (treeLevel){
            case 1:
                // treeLevel 1: tier 2 is rooms. Only the room pick is dropped, the loaded pages
                // stay, and the layout is not changed here.
                if(roomList!=null && roomList.size()>0){
                    for(int i=0;i<roomList.size();i++){
                        roomList.get(i).setSelected(false);
                    }
                    levelAdapter.setNewData(roomList);
                }
                position_4 = -1;
                name_4 = "";
                id_4 = "";
                break;
            case 2:
                if(unitList!=null && unitList.size()>0){
                    for(int i=0;i<unitList.size();i++){
                        unitList.get(i).setSelected(false);
                    }
                    // Units go back to one column, since the room tier may have switched to a
                    // grid.
                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
                    rvRoomName.setLayoutManager(mGridLayoutManager);
                    levelAdapter.setNewData(unitList);
                }
                position_3 = -1;
                position_4 = -1;
                name_3 = "";
                name_4 = "";
                id_3 = "";
                id_4 = "";
                break;
            case 3:
                // treeLevel 3: tenementList still holds the buildings of the picked partition.
                if(tenementList!=null && tenementList.size()>0){
                    for(int i=0;i<tenementList.size();i++){
                        tenementList.get(i).setSelected(false);
                    }
                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
                    rvRoomName.setLayoutManager(mGridLayoutManager);
                    levelAdapter.setNewData(tenementList);
                }
                position_2 = -1;
                position_3 = -1;
                position_4 = -1;
                name_2 = "";
                name_3 = "";
                name_4 = "";
                id_2 = "";
                id_3 = "";
                id_4 = "";
                break;
        }
    }

    /**
     * Back to the third tier. current_level is set only for the depths that have such a tier, 2
     * and 3.
     */
    private void initView3(){
        rlTreeLevel3.setSelected(false);
        ivTreeLevel3.setSelected(false);
        tvTreeLevel3.setText("");
        vTreeLevel4.setVisibility(View.INVISIBLE);
        vTreeLevel4.setSelected(false);
        rlTreeLevel4.setVisibility(View.INVISIBLE);
        rlTreeLevel4.setSelected(false);
        ivTreeLevel4.setVisibility(View.INVISIBLE);
        ivTreeLevel4.setSelected(false);
        tvTreeLevel4.setVisibility(View.INVISIBLE);
        tvTreeLevel4.setText("");
        switch (treeLevel){
            case 2:
                // treeLevel 2: tier 3 is rooms; drop only the room pick.
                if(roomList!=null && roomList.size()>0){
                    for(int i=0;i<roomList.size();i++){
                        roomList.get(i).setSelected(false);
                    }
                    levelAdapter.setNewData(roomList);
                }
                current_level = 3;
                position_4 = -1;
                name_4 = "";
                id_4 = "";
                break;
            case 3:
                // treeLevel 3: unitList still holds the units of the picked building, shown again
                // in one column.
                if(unitList!=null && unitList.size()>0){
                    for(int i=0;i<unitList.size();i++){
                        unitList.get(i).setSelected(false);
                    }
                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
                    rvRoomName.setLayoutManager(mGridLayoutManager);
                    levelAdapter.setNewData(unitList);
                }
                current_level = 3;
                position_3 = -1;
                position_4 = -1;
                name_3 = "";
                name_4 = "";
                id_3 = "";
                id_4 = "";
                break;
        }
    }

    /**
     * Back to the fourth tier, which only treeLevel 3 has: the room pick is cleared and the loaded
     * rooms are shown again without a highlight.
     */
    private void initView4(){
        rlTreeLevel4.setSelected(false);
        ivTreeLevel4.setSelected(false);
        tvTreeLevel4.setText("");
        switch (treeLevel){
            case 3:
                if(roomList!=null && roomList.size()>0){
                    for(int i=0;i<roomList.size();i++){
                        roomList.get(i).setSelected(false);
                    }
                    levelAdapter.setNewData(roomList);
                }
                current_level = 4;
                position_4 = -1;
                name_4 = "";
                id_4 = "";
                break;
        }
    }

}
