/*
 * Binds each Story to an R.layout.folder chip showing the story name, followed by its record count
 * in parentheses when the story has records, for example "Work(3)". Tapping the name opens
 * FolderActivity with the story's local id under the "localStoryId" extra, the key FolderActivity
 * reads.
 */
package com.lanvolix.life_assistant.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.ui.folder.FolderActivity;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class FolderAdapter extends BaseByRecyclerViewAdapter<Story, BaseByViewHolder<Story>> {
    private Context context;


    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Story> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseByViewHolder<Story>(parent, R.layout.folder) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Story> holder, Story bean, int position) {
                TextView name = holder.itemView.findViewById(R.id.name);
                // A null record list counts as 0, so only the plain name is shown.
                int total = bean.getTextRecords() != null ? bean.getTextRecords().size() : 0;
                if (total > 0) {
                    name.setText(String.format("%s(%s)", bean.getName(), total));
                } else {
                    name.setText(bean.getName());
                }

                name.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putLong("localStoryId", bean.getLocalId());
                    // 打开故事文件夹
                    ActivityUtils.startActivity(bundle, FolderActivity.class);
                });
            }
        };
    }

}
