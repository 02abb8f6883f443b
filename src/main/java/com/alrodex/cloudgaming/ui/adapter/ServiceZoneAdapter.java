/*
 * Shows service entries as tiles with an image, a title and a state label, and forwards taps on
 * any of those three views to a ServiceZoneClickListener. The list is fixed at construction and
 * read directly by getItemCount and onBindViewHolder, so it must not be null. Each holder is its
 * own click listener and reports the tapped view and the holder's position.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.ServiceList;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class ServiceZoneAdapter extends RecyclerView.Adapter<ServiceZoneAdapter.ServiceZoneViewHolder>{
    private List<ServiceList.DataBean> services;
    private Context context;
    /**
     * Optional; clicks are dropped while it is null.
     */
    public ServiceZoneClickListener clickListener;

    public void setClickListener(ServiceZoneClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Keeps the list by reference; the adapter has no method to replace it.
     */
    public ServiceZoneAdapter(List<ServiceList.DataBean> services, Context context){
        this.services=services;
        this.context=context;
    }

    @Override
    public ServiceZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_zone,null,false);
        return new ServiceZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceZoneViewHolder holder, int position) {
        ServiceList.DataBean bean = services.get(position);
        // A null entry leaves the holder showing whatever a previous bind put in it.
        if (holder != null && bean != null) {
            bindServiceData(holder, bean);
        }
    }

    private void bindServiceData(ServiceZoneViewHolder holder, ServiceList.DataBean bean) {
        ImageLoader.loadWithDefaultPlaceholder(context,bean.getService_images(),holder.image);
        holder.title.setText(bean.getService_name());
        // The constant comes first, so a null status falls into the else branch instead of
        // throwing.
        if ("1".equals(bean.getUseStatu())){
            holder.stateView.setBackground(context.getResources().getDrawable(R.mipmap.statu_use_bottom));
            holder.stateView.setText(context.getString(R.string.in_using));
        } else {
            // Clearing both the background and the text matters because holders are recycled; a
            // reused tile would otherwise keep the in_using badge from an earlier row.
            holder.stateView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            holder.stateView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    class ServiceZoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView image;
        public TextView title;
        public TextView stateView;

        public ServiceZoneViewHolder(View view){
            super(view);
            image=(ImageView)view.findViewById(R.id.item_service_zone_image);
            title=(TextView)view.findViewById(R.id.item_service_zone_title);
            stateView = view.findViewById(R.id.state_view);

            // All three child views share this holder as their listener, so the callback's view
            // argument tells which one was tapped.
            image.setOnClickListener(this);
            title.setOnClickListener(this);
            stateView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener!=null){
                // Reports the holder's position as looked up at click time, not a value stored at
                // bind time.
                clickListener.onItemClick(v,getPosition());
            }
        }
    }

    public interface ServiceZoneClickListener{
        void onItemClick(View view, int position);
    }
}
