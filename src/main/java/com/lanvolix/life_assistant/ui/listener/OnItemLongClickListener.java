package com.lanvolix.life_assistant.ui.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项长按事件
 */
public interface OnItemLongClickListener {

    /**
     * holder is the pressed item's holder, position its adapter position and v the pressed view.
     */
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
