/*
 * Shows a paged list of the user's visitor applications fetched through
 * ApiService.searchApplyList, with pull-to-refresh and load-more on scroll. initView wires the
 * views and listeners, then calls initData for the first page. initData's callback appends results
 * to recordList, which the adapter and the click handler share, and switches the empty-state
 * layout. The fields page, limit and size drive paging. Tapping a record with status 0 or 1 opens
 * ScanCodeRegisterActivity with that record.
 */
package com.fenvaren.maintenance.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvaren.maintenance.adapter.CommonAdapter;
import com.fenvaren.maintenance.adapter.ViewHolder;
import com.fenvaren.maintenance.ui.BaseActivity;
import com.project.visitor.R;

import java.util.ArrayList;
import java.util.List;

import org.hy.android.http.ApiService;
import org.hy.android.http.NetHelper;
import org.hy.android.http.callback.AbstractResultCallback;
import org.hy.android.http.response.CreateVisitorResponse;

public class VisitorRecordActivity extends BaseActivity {
    private RelativeLayout rl_no_data;
    private ImageView iv_status;
    private SwipeRefreshLayout refreshlayout;
    private ListView list_com;
    private List<CreateVisitorResponse> recordList;
    private CommonAdapter<CreateVisitorResponse> recordAdapter;
    /**
     * One-based page number sent with each request: incremented on load-more, reset to 1 on
     * refresh, and stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also the threshold that size is checked against.
     */
    private int limit = 10;
    /**
     * Item count of the most recent non-empty response. With limit 10, a response of 7 items sets
     * size to 7, and the next scroll to the end returns early without asking for more.
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the findViewById calls there read from
        // it.
        setContextViews(R.layout.activity_visitor_record);
        initView();
    }

    private void initView() {
        titleBar.setTitle("访问记录");
        titleBar.setLeftShow(true);

        rl_no_data = findViewById(R.id.rl_no_data);
        iv_status = findViewById(R.id.iv_status);
        refreshlayout = findViewById(R.id.refreshlayout);
        list_com = findViewById(R.id.list_com);

        refreshlayout.setColorSchemeResources(R.color.pro_color,R.color.pro_color, R.color.pro_color , R.color.pro_color);
        // Converts 24dp to pixels for the spinner's end offset; at a density of 2.0 that is 48px.
        refreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));

        recordList = new ArrayList<>();
        // The adapter holds recordList itself, so changes to that list appear only after
        // notifyDataSetChanged.
        recordAdapter = new CommonAdapter<CreateVisitorResponse>(this, recordList, R.layout.item_visitor_record) {
            @Override
            public void convert(ViewHolder holder, CreateVisitorResponse item, int position) {
                // Rows whose item or room is null are not filled in.
                if (item!=null&&item.getRoom()!=null){
                    holder.setText(R.id.tv_room,item.getRoom());
                    holder.setText(R.id.tv_community_location,item.getCommunity()+"-"+item.getLocation());
                    holder.setText(R.id.tv_createTime,item.getCreateTime());
                    holder.setText(R.id.tv_status,getStatusName(item.getStatus()));
                    // The status icon appears only for status 1, and permissionStatus picks which
                    // drawable is used.
                    if (item.getStatus()==1){
                        if(item.getPermissionStatus()==1){
                            holder.setImageResource(R.id.iv_status,R.drawable.ic_shengxiao);
                        }else {
                            holder.setImageResource(R.id.iv_status,R.drawable.ic_shixiao);
                        }
                        holder.setVisible(R.id.iv_status,View.VISIBLE);
                    }else{
                        holder.setVisible(R.id.iv_status,View.GONE);
                    }
                }

            }
        };
        list_com.setAdapter(recordAdapter);
        list_com.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolled to the bottom, unless the last page was not full
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (size < limit) return;
                    page++;
                    initData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        list_com.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added here, so position indexes recordList directly.
                CreateVisitorResponse createVisitorResponse = recordList.get(position);
                if (createVisitorResponse.getStatus()==0||createVisitorResponse.getStatus()==1){
                    Intent intent = new Intent(VisitorRecordActivity.this,ScanCodeRegisterActivity.class);
                    // putExtra can only carry an object that is Serializable or Parcelable, so
                    // CreateVisitorResponse must be one of these.
                    intent.putExtra("createVisitorResponse",recordList.get(position));
                    startActivity(intent);
                }
            }
        });

        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are cleared and redrawn before the request, so they vanish at once,
                // and page goes back to 1 so that the first page is fetched.
                recordList.clear();
                recordAdapter.notifyDataSetChanged();
                page = 1;
                initData();
            }
        });
        initData();
    }

    /**
     * Requests the current page asynchronously. Results are appended rather than replacing the
     * list, which is why a refresh must clear recordList first.
     */
    private void initData(){
        new NetHelper()
                .getService(ApiService.class)
                .searchApplyList(limit,page)
                .enqueue(new AbstractResultCallback<ArrayList<CreateVisitorResponse>>() {
                    @Override
                    public void onSucc(ArrayList<CreateVisitorResponse> response) {
                        // A null or empty response leaves both recordList and size unchanged.
                        if (response != null && response.size() > 0) {
                            size = response.size();
                            recordList.addAll(response);
                            recordAdapter.notifyDataSetChanged();
                        }
                        // Stops the refresh spinner whether or not new rows arrived.
                        refreshlayout.setRefreshing(false);
                        // The empty placeholder depends on the whole list, not on this page, so an
                        // empty later page keeps the rows that were already loaded.
                        if (recordList.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Shows the failure message and also stops the spinner, so a failed
                        // pull-to-refresh does not keep spinning.
                        showToast(msg);
                        refreshlayout.setRefreshing(false);
                        // A failed next page is asked for again on the next scroll to the end.
                        if (page > 1) {
                            page--;
                        }
                        if (recordList.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void disLoading() {

                    }
                });
    }

    /**
     * Maps status 0, 1 and 2 to their labels. Any other value gives an empty string, which leaves
     * that row's status text blank.
     */
    private String getStatusName(int value){
        String name = "";
        if (value==0){
            name = "待审核";
        }else if (value==1){
            name = "已通过";
        }else if (value==2){
            name = "已拒绝";
        }

        return name;
    }
}
