/*
 * Lists stories in a recycler and marks the row whose uuid matches selectedStory with a check
 * mark. The selection is read only while binding, and setSelectedStory does not notify the
 * adapter, so marks change only when rows are rebound.
 */
package com.lanvolix.life_assistant.ui.task;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.Story;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class FolderSelectAdapter extends BaseByRecyclerViewAdapter<Story, BaseByViewHolder<Story>> {
    private Context context;
    private Story selectedStory;

    public FolderSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Story> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BaseByViewHolder<Story>(viewGroup, R.layout.select_folder) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Story> holder, final Story bean, final int position) {
                TextView tvName = holder.itemView.findViewById(R.id.name);
                // The selected story and its uuid are checked for null first; a row whose uuid is
                // null simply fails equals and shows no mark.
                if (selectedStory != null && selectedStory.getUuid() != null && selectedStory.getUuid().equals(bean.getUuid())) {
                    tvName.setText(String.format("%s √", bean.getName()));
                } else {
                    tvName.setText(String.format("%s", bean.getName()));
                }
            }
        };
    }

    public Story getSelectedStory() {
        return selectedStory;
    }

    public void setSelectedStory(Story selectedStory) {
        this.selectedStory = selectedStory;
    }
}
