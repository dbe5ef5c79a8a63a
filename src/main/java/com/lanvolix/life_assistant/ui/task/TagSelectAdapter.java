/*
 * Lists tags using the select_folder row layout and appends a check mark to each tag whose uuid
 * matches one in selectedTags. The list reference is read only while binding, and setSelectedTags
 * does not notify the adapter.
 */
package com.lanvolix.life_assistant.ui.task;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.Tag;

import java.util.List;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class TagSelectAdapter extends BaseByRecyclerViewAdapter<Tag, BaseByViewHolder<Tag>> {
    private Context context;

    private List<Tag> selectedTags;

    public TagSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Tag> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BaseByViewHolder<Tag>(viewGroup, R.layout.select_folder) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Tag> holder, final Tag bean, final int position) {
                TextView tvName = holder.itemView.findViewById(R.id.name);
                // The plain name is set first, because holders are recycled and would otherwise
                // keep a mark from an earlier row.
                tvName.setText(String.format("%s", bean.getName()));
                if (selectedTags != null) {
                    for (Tag temp : selectedTags) {
                        // Selected tags with a null uuid never match.
                        if (temp.getUuid() != null && temp.getUuid().equals(bean.getUuid())) {
                            tvName.setText(String.format("%s √", bean.getName()));
                            break;
                        }
                    }
                }

            }
        };
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Tag> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(List<Tag> selectedTags) {
        this.selectedTags = selectedTags;
    }
}
