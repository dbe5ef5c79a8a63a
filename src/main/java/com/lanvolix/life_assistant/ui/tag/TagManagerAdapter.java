/*
 * Binds each Tag to a row showing its name and description. A blank description shows the not-set
 * text instead.
 */
package com.lanvolix.life_assistant.ui.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.Tag;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class TagManagerAdapter extends BaseByRecyclerViewAdapter<Tag, BaseByViewHolder<Tag>> {
    private Context context;

    public TagManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Tag> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BaseByViewHolder<Tag>(viewGroup, R.layout.tag_list_item) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Tag> baseByViewHolder, Tag tag, int position) {
                TextView nameTv = baseByViewHolder.itemView.findViewById(R.id.name);
                TextView descTv = baseByViewHolder.itemView.findViewById(R.id.desc);
                nameTv.setText(tag.getName());
                // A null, empty or whitespace-only description counts as not set.
                if (StringUtils.isTrimEmpty(tag.getDesc())) {
                    descTv.setText(context.getString(R.string.not_set));
                } else {
                    descTv.setText(tag.getDesc());
                }
            }
        };
    }
}
