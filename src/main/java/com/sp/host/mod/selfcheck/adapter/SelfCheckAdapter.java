/*
 * Binds a list of SelfCheckResult entries to RecyclerView rows, one row per entry showing its
 * name, a pass/fail label and its details. The row layout and view ids are looked up by name
 * through XResourceUtil at runtime. The ViewHolder resolves its three TextViews once, so binding only
 * sets text and colour.
 */
package com.sp.host.mod.selfcheck.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sp.host.mod.selfcheck.SelfCheckResult;
import com.sp.common.utils.XResourceUtil;

import java.util.List;

public class SelfCheckAdapter extends RecyclerView.Adapter<SelfCheckAdapter.ViewHolder> {

    /**
     * The adapter stores the caller's list reference and keeps no copy, so the row count and
     * binding follow whatever that list holds.
     */
    private List<SelfCheckResult> results;

    public SelfCheckAdapter(List<SelfCheckResult> results) {
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself;
        // passing parent still lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(XResourceUtil.getLayoutId(parent.getContext(), "item_self_check"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SelfCheckResult result = results.get(position);
        holder.nameTextView.setText(result.getName());
        holder.statusTextView.setText(result.isPassed() ? "通过" : "失败");
        // The colours are opaque ARGB values, green for a passed result and red for a failed one,
        // matching the label set above.
        holder.statusTextView.setTextColor(result.isPassed() ? 0xFF00FF00 : 0xFFFF0000);
        holder.detailsTextView.setText(result.getDetails());
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView statusTextView;
        TextView detailsTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(XResourceUtil.getId(itemView.getContext(),"nameTextView"));
            statusTextView = itemView.findViewById(XResourceUtil.getId(itemView.getContext(),"statusTextView"));
            detailsTextView = itemView.findViewById(XResourceUtil.getId(itemView.getContext(),"detailsTextView"));
        }
    }
}
