/*
 * Binds each Story to a story_list_item row, showing its name and its description or a
 * placeholder.
 */
package com.lanvolix.life_assistant.ui.story;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.Story;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class StoryAdapter extends BaseByRecyclerViewAdapter<Story, BaseByViewHolder<Story>> {
    /**
     * Used only to resolve the not_set placeholder string.
     */
    private Context context;

    public StoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Story> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseByViewHolder<Story>(parent, R.layout.story_list_item) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Story> holder, Story bean, int position) {
                TextView name = holder.itemView.findViewById(R.id.name);
                TextView desc = holder.itemView.findViewById(R.id.desc);

                name.setText(bean.getName());
                // A null, empty or whitespace-only description shows the not_set text; for
                // example, "  " becomes that placeholder.
                if (StringUtils.isTrimEmpty(bean.getDesc())) {
                    desc.setText(context.getString(R.string.not_set));
                } else {
                    desc.setText(bean.getDesc());
                }
            }
        };
    }
}
