/*
 * Shows feedback issues as tiles that toggle on tap, each inflated from item_grid_fd. The selected
 * flag lives on each Issue.DataBean.IssueBean, so the list is the source of truth. bindData paints
 * a tile from that flag, and a tap flips the flag, repaints the tile directly and reports the
 * issue id to the OnIssueSelectListener. A long press on a tile with long text shows the full text
 * in a toast.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.Issue;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.IssueViewHolder> {
    private List<Issue.DataBean.IssueBean> issues;
    private Context context;
    /**
     * Set to true by the first tap that selects an item; no path in this class sets it back to
     * false.
     */
    private boolean hasSelection = false;
    private OnIssueSelectListener listener;

    public IssueAdapter(List<Issue.DataBean.IssueBean> issues, Context context) {
        this.issues = issues;
        this.context = context;
    }

    @NonNull
    @Override
    public IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_fd, parent, false);
        return new IssueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IssueViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so the RecyclerView shows nothing.
        return issues != null ? issues.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Swaps in a new list and redraws all tiles; the selection flags come with the new beans.
     */
    public void setIssues(List<Issue.DataBean.IssueBean> issues) {
        this.issues = issues;
        notifyDataSetChanged();
    }

    public void bindData(@NonNull IssueViewHolder holder, int position) {
        if (issues == null) {
            return;
        }
        // issue and issueBean are final so the anonymous listeners below capture the values of
        // this binding.
        final String issue = issues.get(position).getIssue();
        final Issue.DataBean.IssueBean issueBean = issues.get(position);
        // The background and text colour are reset from isSelect() here, so a recycled holder
        // shows the selection state of the item it is now bound to.
        holder.issueText.setText(issue);
        if (issueBean.isSelect()) {
            holder.container.setBackgroundResource(R.drawable.bg_fd_select);
            holder.issueText.setTextColor(Color.WHITE);
        } else {
            holder.container.setBackgroundResource(R.drawable.shape_fd_problems);
            holder.issueText.setTextColor(Color.BLACK);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap repaints the holder itself rather than calling notifyItemChanged, using
                // the same two colour cases as binding.
                if (!issueBean.isSelect()) {
                    issueBean.setSelect(true);
                    holder.container.setBackgroundResource(R.drawable.bg_fd_select);
                    holder.issueText.setTextColor(Color.WHITE);
                    hasSelection = true;
                } else {
                    issueBean.setSelect(false);
                    holder.container.setBackgroundResource(R.drawable.shape_fd_problems);
                    holder.issueText.setTextColor(Color.BLACK);
                }
                // The listener gets the id as a string for both selecting and deselecting, e.g. id
                // 42 gives "42" either way, so the call alone does not say which of the two
                // happened.
                if (listener != null) {
                    listener.onIssueSelected(issueBean.getId() + "");
                }
            }
        });

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only text of 10 or more characters shows the toast, e.g. a 12-character issue
                // shows it and a 9-character one does not.
                if (issue.length() >= 10) {
                    ToastHelper.getInstance(context).show(issue);
                }
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // its click on release and toggle the tile.
                return false;
            }
        });


    }

    public void setOnIssueSelectListener(OnIssueSelectListener listener) {
        this.listener = listener;
    }

    public class IssueViewHolder extends RecyclerView.ViewHolder {
        private BamLinearLayout container;
        private TextView issueText;

        public IssueViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (BamLinearLayout) itemView.findViewById(R.id.bl_fd);
            issueText = (TextView) itemView.findViewById(R.id.tv_fd);
        }
    }

    public interface OnIssueSelectListener {
        void onIssueSelected(String issue);
    }

}
