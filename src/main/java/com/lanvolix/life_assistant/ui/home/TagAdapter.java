/*
 * Shows Tag objects with the tag layout, prefixing each name with "#", so a tag named "work" reads
 * "#work". HomeListAdapter creates one per record card, sets the record's tags as its data and
 * reads tags back by position for clicks. The context is stored and exposed through a getter and
 * setter, but binding does not use it.
 */
package com.lanvolix.life_assistant.ui.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.Tag;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class TagAdapter extends BaseByRecyclerViewAdapter<Tag, BaseByViewHolder<Tag>> {
    private Context context;

    public TagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Tag> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseByViewHolder<Tag>(parent, R.layout.tag) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Tag> holder, Tag item, int position) {
                TextView nameTextView = holder.itemView.findViewById(R.id.name);
                nameTextView.setText(String.format("#%s", item.getName()));
            }
        };
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
