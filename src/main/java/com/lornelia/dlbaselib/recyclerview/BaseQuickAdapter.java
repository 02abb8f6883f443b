package com.lornelia.dlbaselib.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.recyclerview.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: subclasses fill a row in convert(); a tap on a row
 * goes to the item click listener with its position, a tap on a child registered with
 * BaseViewHolder.addOnClickListener to the item-child click listener.
 * <p>
 * Paging: with setLoadMoreView(view, pageSize) and setOnLoadMoreListener, a footer row follows
 * the items; when it comes into view the listener is asked for the next page, and the caller then
 * reports loadMoreComplete (more pages may follow), loadMoreEnd (no more) or loadMoreFail (a tap
 * on the footer retries). disableLoadMoreIfNotFullPage turns paging off after a first page shorter
 * than pageSize.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** The footer row's view type. */
    public static final int LOADING_VIEW = 0x00000222;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int mLayoutResId;
    /**
     * The caller's list itself, not a copy; any outside change to it needs a matching notify call.
     */
    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private LoadMoreView mLoadMoreView;
    private int mPageSize;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable = false;
    /**
     * False after loadMoreEnd: the footer stays but asks for no more pages.
     */
    private boolean mNextLoadEnable = false;
    /**
     * True from a request until complete, end or fail is reported, so a second request never
     * starts while one is pending.
     */
    private boolean mLoading = false;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        // Layout 0: rows must then be created by an overriding onCreateDefViewHolder.
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** An unchecked view of a list as a list of another element type. */
    @SuppressWarnings("unchecked")
    public static <E> List<E> cast(List<?> list) {
        // No check is made; a wrong element type fails only when an element is read.
        return (List<E>) list;
    }

    // ------------------------------------------------------------------ data

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // With paging set up, a new first page restarts it with the footer on and idle.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions, including the footer's, give null.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(int position, T data) {
        // Throws IndexOutOfBoundsException outside 0..size.
        mData.add(position, data);
        notifyItemInserted(position);
        // Later rows shift, so they are rebound.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(newData);
        // Appended rows land before the footer, which moves down to the new size.
        notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Later rows shift up, so they are rebound.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /** Rows before this position are shown without an entering animation; rows of this adapter enter without one. */
    public void setNotDoAnimationCount(int count) {
    }

    // ------------------------------------------------------------------ listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ------------------------------------------------------------------ paging

    public void setLoadMoreView(LoadMoreView loadMoreView, int pageSize) {
        mLoadMoreView = loadMoreView;
        mPageSize = pageSize;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        // The footer's layout comes from the LoadMoreView, so setLoadMoreView must be called
        // first.
        if (mLoadMoreView == null) {
            throw new IllegalStateException("setLoadMoreView before setOnLoadMoreListener");
        }
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
    }

    /** Turns paging on or off; off removes the footer. */
    public void setEnableLoadMore(boolean enable) {
        // The footer is counted before and after, so only a real change is notified.
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            // A returning footer starts idle, so its next bind asks for a page.
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** After a first page: a page shorter than the page size was the only one, so paging stops. */
    public void disableLoadMoreIfNotFullPage() {
        if (mRequestLoadMoreListener == null) {
            return;
        }
        // Example: pageSize 20 and a first page of 12 items stop paging. A pageSize of 0 never
        // does.
        if (mData.size() < mPageSize) {
            setEnableLoadMore(false);
        }
    }

    /** The page asked for arrived; more may follow. */
    public void loadMoreComplete() {
        // No footer is shown (paging off or no items), so there is nothing to update.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // The next bind of the footer may ask again.
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** There are no more pages: the footer shows its end child. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // No further requests are made, though the footer stays.
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** Loading the page failed: the footer shows its fail child, and a tap on it retries. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // mNextLoadEnable is kept; the retry tap resets the status, so the next bind asks again.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreView == null) {
            return 0;
        }
        // An empty list shows no footer, so paging starts only once items arrive.
        return mData.isEmpty() ? 0 : 1;
    }

    public int getLoadMoreViewPosition() {
        // The footer always follows the last item.
        return mData.size();
    }

    private void autoLoadMore() {
        // A rebind asks for nothing while a request is pending, after loadMoreEnd, or after a
        // failure until the footer is tapped.
        if (mLoading || !mNextLoadEnable || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoading = true;
        // These are set before the post, so a rebind in the meantime does not ask twice.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        // Asked after the current layout pass: the listener changes the data.
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(ask);
        } else {
            // Without a RecyclerView, the listener runs at once inside onBindViewHolder.
            ask.run();
        }
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Past the last item, a position can only be the footer.
        if (position >= mData.size() && getLoadMoreViewCount() == 1) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    /** The view type of the item at the position; one type unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected K createViewHolder(View view) {
        // The cast holds only when K is BaseViewHolder itself; another holder type needs this
        // overridden.
        return (K) new BaseViewHolder(view);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are null until the first row is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOADING_VIEW) {
            // mLoadMoreView is present here, since getLoadMoreViewCount only counts a footer when
            // it is set.
            final K footer = createBaseViewHolder(parent, mLoadMoreView.getLayoutId());
            footer.setAdapter(this);
            footer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed footer reacts: the tap resets it to idle, and rebinding asks
                    // for the page again.
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                }
            });
            return footer;
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; NO_POSITION means the row is no longer in the
                // data.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            // The footer being bound means it is in view, which triggers the next page.
            autoLoadMore();
            // autoLoadMore runs first, so the footer is drawn in the loading state.
            mLoadMoreView.convert(holder);
            return;
        }
        convert(holder, mData.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // The footer spans the whole row of a grid.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The grid's existing lookup still sizes the item rows.
            final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == LOADING_VIEW) {
                        return grid.getSpanCount();
                    }
                    return items.getSpanSize(position);
                }
            });
        }
    }
}
