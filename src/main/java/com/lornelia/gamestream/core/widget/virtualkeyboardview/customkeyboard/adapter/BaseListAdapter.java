/*
 * Backs a ListView-style widget with an in-memory list and leaves row binding to subclasses
 * through convert. getView inflates the layout only when no recycled view is offered, keeps a
 * ViewHolder in the view's tag, and passes holder, item and position to convert. The holder caches
 * child lookups by id and can send child clicks to an OnItemClickListener along with a row
 * position. Each list mutator calls notifyDataSetChanged; the other helpers turn resource ids or
 * dp values into colors, pixels, strings and bounded drawables.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * The live backing list; changes made through the reference from getDatas do not notify the
	 * widget, so the caller must call notifyDataSetChanged.
	 */
	private ArrayList<T> datas;
	private LayoutInflater inflater;
	private ViewGroup parent;
	private int layoutId;

	public BaseListAdapter(Context context, int layoutId) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<>();
		this.layoutId = layoutId;
		this.context = context;
	}

	public void addData(T data) {
		datas.add(data);
		notifyDataSetChanged();
	}

	public void addDatas(List<T> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		datas.clear();
		notifyDataSetChanged();
	}


	public int color(int resId) {
		return ContextCompat.getColor(context, resId);
	}

	public int dimen(int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 10 dp gives
	 * 27.5 + 0.5 = 28.
	 */
	public int dp(int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Bounds are set to the intrinsic size so the result can go straight to
	 * TextView.setCompoundDrawables, which needs bounds already set.
	 */
	public Drawable drawable(int resId) {
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public Drawable drawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/**
	 * data is null when position is at or past the end of the list.
	 */
	public abstract void convert(ViewHolder holder, T data, int position);

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	public T getData(int position) {
		return datas.get(position);
	}

	public ArrayList<T> getDatas() {
		return datas;
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed before
		// it.
		return position;
	}

	public ViewGroup getParent() {
		return parent;
	}

	public String getString(int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T data = null;
		if (position < datas.size()) {
			data = datas.get(position);
		}
		// Set before convert so click tags created in convert record this row's current position,
		// not the one the recycled view last showed.
		holder.position = position;
		this.parent = parent;
		convert(holder, data, position);
		return convertView;
	}

	public int px(int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	public void removeData(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private static class ClickTag {
		int position;
		OnItemClickListener listener;

		public ClickTag(int position, OnItemClickListener listener) {
			this.position = position;
			this.listener = listener;
		}

	}

	public void setDatas(List<T> data) {
		datas.clear();
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public static class ViewHolder implements View.OnClickListener {

		private SparseArray<View> views = new SparseArray<>();
		private View convertView;
		int position;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		public Button getButton(int resId) {
			return getView(resId);
		}

		public CompoundButton getCheckBox(int resId) {
			return getView(resId);
		}

		public View getConvertView() {
			return convertView;
		}

		public ImageView getImageView(int resId) {
			return getView(resId);
		}

		public TextView getTextView(int resId) {
			return getView(resId);
		}

		/**
		 * Each id is looked up once per row view and then served from the cache; the cast is
		 * unchecked, so asking for the wrong view type fails with ClassCastException where the
		 * result is assigned.
		 */
		public <T extends View> T getView(int resId) {
			View view = views.get(resId);
			if (view == null) {
				view = convertView.findViewById(resId);
				views.put(resId, view);
			}
			return (T) view;
		}

		@Override
		public void onClick(View v) {
			// Clicks on views with no ClickTag under this key, or with a null listener, are
			// ignored.
			ClickTag tag = (ClickTag) v.getTag(R.id.dl_tag_first);
			if (tag != null && tag.listener != null) {
				tag.listener.onClick(v, tag.position);
			}
		}

		/**
		 * Captures the holder's position at call time, so it belongs in convert, after getView has
		 * updated it; each call replaces the view's previous tag.
		 */
		public void setOnClickListener(int resId, OnItemClickListener listener) {
			getView(resId).setTag(R.id.dl_tag_first, new ClickTag(position, listener));
			getView(resId).setOnClickListener(this);
		}

	}

}
