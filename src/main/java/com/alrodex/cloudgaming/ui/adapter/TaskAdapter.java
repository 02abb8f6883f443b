/*
 * Lists tasks from a TaskData response, one row per entry in its task list, each with an icon, a
 * title, a description, an optional count row and an action button. The task's status sets both
 * how the button looks and what a tap does. Status 0 routes by task type, either to a web page or
 * to a TaskActionListener callback. Status 1 hands the row position to onRewardClick, and status 2
 * does nothing. setTaskData does not call notifyDataSetChanged, so rows change only after the
 * caller notifies the adapter.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants.UrlConfig;
import com.alrodex.cloudgaming.bean.TaskData;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    private TaskActionListener listener;
    private Context context;
    private TaskData taskData;
    /**
     * Starts as the default share URL and is overwritten with the stored preference value each
     * time a share task is tapped.
     */
    private String shareUrl = UrlConfig.shareUrl;


    /**
     * getItemCount and bindData call taskData.getData() directly, so data must be non-null and
     * carry a data section. Only getItemCount tolerates a null task list.
     */
    public TaskAdapter(Context context, TaskData data) {
        this.taskData = data;
        this.context = context;
    }


    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
        return new TaskViewHolder(view);
    }

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }


    public void setTaskData(TaskData taskData) {
        this.taskData = taskData;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        bindData(holder, position);
    }

    private void bindData(@NonNull TaskViewHolder holder, int position) {
        TaskData.DataBean.TaskListBean task = taskData.getData().getTaskList().get(position);
        if (task != null) {
            // The count row appears only when sendNum is above 1, e.g. sendNum 3 with awardCount 1
            // shows "3" and "1", while sendNum 1 hides the row.
            if (task.getSendNum() > 1) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.allRewardView.setText("" + task.getSendNum());
                holder.hasAwardView.setText("" + task.getAwardCount());
            } else {
                holder.countLayout.setVisibility(View.GONE);

            }

            ImageLoader.loadWithDefaultPlaceholder(context, task.getIcon(), holder.icon);
            holder.titleView.setText(task.getTitle());
            holder.hintView.setText(task.getDesc());

            // status and type are final so the click listener, which is rebuilt on every bind,
            // uses the values of the item bound now.
            final int status = task.getStatusX();
            final String type = task.getType();
            // Statuses 0, 1 and 2 each set the label, text colour and background. Any other value
            // leaves the button as the recycled holder last painted it.
            if (status == 0) {
                holder.goButton.setText("去完成");
                holder.goButton.setTextColor(context.getResources().getColor(R.color.green_14c67c));
                holder.goButton.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_go_fuli));
            }
            if (status == 1) {
                holder.goButton.setText("领时长");
                holder.goButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.goButton.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_get_fuli));
            }
            if (status == 2) {
                holder.goButton.setText("已领取");
                holder.goButton.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.goButton.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_has_fuli));
            }

            holder.goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 0) {
                        switch (type) {
                            // wel_adver goes to onAdvertClick and unlisted types go to
                            // onOtherAction; both do nothing when no listener is set.
                            case "wel_adver":
                                if (listener != null) {
                                    listener.onAdvertClick();
                                }
                                break;
                            // wel_real opens WebViewActivity titled with the user_auth string at
                            // UrlConfig.officialUrl, without going through the listener.
                            case "wel_real":
                                WebViewActivity.startPage(context,
                                        context.getString(R.string.user_auth),
                                        UrlConfig.officialUrl, false);
                                break;
                            case "wel_share":
                                // The share URL and page title are read from preferences under
                                // key_share_url and key_share_title. When unset they fall back to
                                // UrlConfig.shareUrl and a fixed title.
                                shareUrl = (String) PreferenceUtils.getPreferenceValue(context, "key_share_url", UrlConfig.shareUrl);
                                WebViewActivity.startPage(context,(String)PreferenceUtils.getPreferenceValue(context, "key_share_title", "分享有礼")
                                        ,shareUrl,false);
                                break;
                            default:
                                if (listener != null) {
                                    listener.onOtherAction();
                                }
                                break;

                        }
                    }

                    // Claiming goes to the listener with the bind-time position, so the listener
                    // can look up the task.
                    if (status == 1) {
                        if (listener != null) {
                            listener.onRewardClick(position);
                        }
                    }
                    if (status == 2) {

                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null task list counts as zero rows.
        return taskData.getData().getTaskList() != null ? taskData.getData().getTaskList().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView, hintView, allRewardView, hasAwardView;
        private Button goButton;
        private LinearLayout countLayout;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_task_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_task_name);
            hintView = (TextView) itemView.findViewById(R.id.tv_task_hint);
            goButton = (Button) itemView.findViewById(R.id.btn_go_task);

            countLayout = (LinearLayout) itemView.findViewById(R.id.ly_count);
            hasAwardView = (TextView) itemView.findViewById(R.id.tv_has_award_num);
            allRewardView = (TextView) itemView.findViewById(R.id.tv_all_reward_num);

        }
    }

    /**
     * Callbacks for the button actions the adapter does not handle itself: ad tasks, reward claims
     * and task types it does not list.
     */
    public interface TaskActionListener {

        void onAdvertClick();

        void onRewardClick(int position);

        void onOtherAction();
    }


}
