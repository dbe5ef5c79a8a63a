/*
 * Shows a list of tag entries from maps, writing each entry's "name" value with a leading "#",
 * e.g. "travel" is shown as "#travel". A non-String value under "name" makes the cast throw, and a
 * missing one is shown as "#null".
 */
package com.lanvolix.life_assistant.ui.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvolix.life_assistant.R;

import java.util.Map;

import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class InitTagAdapter extends BaseByRecyclerViewAdapter<Map<String, Object>, BaseByViewHolder<Map<String, Object>>> {
    private Context context;

    public InitTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseByViewHolder<Map<String, Object>> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseByViewHolder<Map<String, Object>>(parent, R.layout.tag) {
            @Override
            protected void onBaseBindView(BaseByViewHolder<Map<String, Object>> holder, Map<String, Object> item, int position) {
                TextView nameTextView = holder.itemView.findViewById(R.id.name);
                String name = (String) item.get("name");
                nameTextView.setText(String.format("#%s", name));
            }
        };
    }
}
