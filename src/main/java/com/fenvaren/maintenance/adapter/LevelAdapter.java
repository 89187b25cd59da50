/*
 * Binds a list of SearchCommunitysResponse nodes to item_level rows and reports taps through an
 * OnItemClickListener. The adapter stores no selection of its own: the caller marks a node
 * selected on the item itself and refreshes with setNewData or notifyDataSetChanged.
 */
package com.fenvaren.maintenance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.visitor.R;

import java.util.ArrayList;

import org.hy.android.http.response.SearchCommunitysResponse;

/**
 * One level of the community tree (partitions, buildings, units or rooms) for the room picker.
 * Each row shows the node's name; a selected node shows in the selected state.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.Holder> {

    private Context context;
    /**
     * Must not be null, as getItemCount and onBindViewHolder use it without a check.
     */
    private ArrayList<SearchCommunitysResponse> data;
    private OnItemClickListener onItemClickListener;

    public LevelAdapter(Context context, ArrayList<SearchCommunitysResponse> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Shows the given list, kept by reference: later changes to it show after
     * notifyDataSetChanged.
     */
    public void setNewData(ArrayList<SearchCommunitysResponse> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still applies the layout's params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SearchCommunitysResponse item = data.get(position);
        holder.tv_level_name.setText(item.getName());
        // Selection is re-read from the item on every bind, so a recycled row never keeps the
        // state of the node it showed before.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, since items may
                // have moved. NO_POSITION means the row is being removed or is not yet laid out,
                // and the tap is then dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(data.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_level_name;

        Holder(View itemView) {
            super(itemView);
            tv_level_name = itemView.findViewById(R.id.tv_level_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SearchCommunitysResponse item, int position);
    }
}
