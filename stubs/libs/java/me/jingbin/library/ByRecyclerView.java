// Stand-in for ByRecyclerView (me.jingbin.library), which no registry here serves.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header rows, an item click listener and load more. The adapter given to
 * setAdapter is wrapped: header views come first, then the adapter's rows. Item clicks and
 * load more count data rows only, from 0.
 * <p>
 * Load more runs when the last data row is bound or the list is scrolled to its end, once at a
 * time: loadMoreComplete (which also shows rows appended to the data) lets it run again,
 * loadMoreEnd stops it until the adapter's data is replaced (setNewData), loadMoreFail stops it
 * until the next scroll to the end.
 */
public class ByRecyclerView extends RecyclerView {
    /**
     * Header i has the view type HEADER_TYPE - i.
     */
    private static final int HEADER_TYPE = -10000;
    /**
     * These states only decide whether the listener may run again. No footer row shows loading,
     * end or failure here, unlike ByRecyclerView, which adds a load-more footer view below the
     * rows for these states.
     */
    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_END = 2;
    private static final int LOAD_FAIL = 3;

    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private int loadState = LOAD_IDLE;

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public ByRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if ((dx > 0 || dy > 0) && !canScrollVertically(1) && !canScrollHorizontally(1)) {
                    requestLoadMore(true);
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        wrapAdapter = adapter != null ? new WrapAdapter(adapter) : null;
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void loadMoreComplete() {
        post(() -> {
            loadState = LOAD_IDLE;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadMoreEnd() {
        post(() -> loadState = LOAD_END);
    }

    public void loadMoreFail() {
        post(() -> loadState = LOAD_FAIL);
    }

    private void requestLoadMore(boolean byScroll) {
        if (onLoadMoreListener == null || wrapAdapter == null || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        if (loadState == LOAD_IDLE || (byScroll && loadState == LOAD_FAIL)) {
            loadState = LOAD_LOADING;
            // Posted, so the listener never runs inside a layout pass.
            post(() -> {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    /**
     * Headers first, then the given adapter's rows; the given adapter's notifications are passed
     * on shifted by the header count.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (loadState != LOAD_LOADING) {
                    loadState = LOAD_IDLE;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE - position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int header = HEADER_TYPE - viewType;
            if (header >= 0 && header < headerViews.size()) {
                View view = headerViews.get(header);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < headerViews.size()) {
                return;
            }
            int dataPosition = position - headerViews.size();
            inner.onBindViewHolder(holder, dataPosition);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int clicked = holder.getBindingAdapterPosition() - headerViews.size();
                    if (clicked >= 0 && onItemClickListener != null) {
                        onItemClickListener.onClick(v, clicked);
                    }
                });
            }
            if (dataPosition == inner.getItemCount() - 1) {
                requestLoadMore(false);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
        }
    }
}
