// Stand-in for ByRecyclerView's BaseByViewHolder (me.jingbin.library), which no registry here serves.
package me.jingbin.library.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose row is the layout inflated into parent; the adapter binds it through
 * onBaseBindView.
 */
public abstract class BaseByViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseByViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Shows bean, the data item at position, in holder (this holder).
     */
    protected abstract void onBaseBindView(BaseByViewHolder<T> holder, T bean, int position);
}
