/*
 * Shows a text record's attached files as image cells in a grid inside a home list card. The file
 * list is taken from the record when the adapter is built. Each cell loads its local path when one
 * is set, otherwise its URL, through GlideEngine. Tapping a cell opens the Mojito viewer over all
 * of the record's images, starting at the tapped one. getSpanCount gives the grid's column count
 * for the layout manager that HomeListAdapter creates.
 */
package com.lanvolix.life_assistant.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.config.GlideEngine;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.ui.player.HackVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.impl.DefaultPercentProgress;
import net.mikaelzero.mojito.impl.DefaultTargetFragmentCover;
import net.mikaelzero.mojito.impl.NumIndicator;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private HomeListAdapter parent;
    private TextRecord record;
    private List<RecordFile> data;
    /**
     * Passed to Mojito's views() so the viewer can find each cell's R.id.image view for its
     * transitions.
     */
    private RecyclerView recyclerView;

    public ImageGridAdapter(HomeListAdapter parent, RecyclerView rv, TextRecord record) {
        this.parent = parent;
        this.record = record;
        this.data = record.getImages();
        this.recyclerView = rv;
    }

    /**
     * Returns null only when there is no data; a position outside the list throws from List.get.
     */
    RecordFile getItem(int pos) {
        if (data != null) {
            return data.get(pos);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_image_grid_vh, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.image);
        HackVideoView videoView = holder.itemView.findViewById(R.id.video_view);

        // The position is captured at bind time and used as the viewer's starting index. It
        // matches the URL list because getSourceImages keeps the same order as data.
        imageView.setOnClickListener(v -> {
            Mojito.Companion.start(holder.itemView.getContext(), builder -> {
                        builder.urls(getSourceImages())
                                .position(position)
                                .setIndicator(new NumIndicator())
                                .views(recyclerView, R.id.image)
                                .autoLoadTarget(false)
                                .fragmentCoverLoader(() -> new DefaultTargetFragmentCover())
                                .setProgressLoader(() -> new DefaultPercentProgress())
                                .progressLoader(() -> new DefaultPercentProgress());
                        // Mojito's builder lambda is a Kotlin function type, so it has to return
                        // Unit.
                        return Unit.INSTANCE;
                    }
            );
        });

        if (hasData()) {
            imageView.setVisibility(View.VISIBLE);
            // Every cell is shown as an image; the video view stays hidden in both branches.
            videoView.setVisibility(View.GONE);
            RecordFile recordFile = getItem(position);
            String path = "";

            // 选取路径按照优先级：
            if (!StringUtils.isEmpty(recordFile.getLocalPath())) {
                path = recordFile.getLocalPath();
            } else {
                path = recordFile.getUrl();
            }

            // A path that is null, empty or only whitespace falls back to the launcher icon
            // instead of a Glide load.
            if (!StringUtils.isTrimEmpty(path)) {
                //加载图片
                GlideEngine.getGlideEngine().loadImage(holder.itemView.getContext(), path, imageView);
            } else {
                // 没有路径时显示默认图标
                imageView.setImageResource(R.mipmap.ic_launcher);
            }
        } else {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Gives one column per image up to three: 1 image gives 1 column, 7 images give 3.
     * HomeListAdapter builds this adapter only for a non-empty list, so the count there is at
     * least 1.
     */
    public int getSpanCount() {
        if (this.data.size() <= 3) {
            return this.data.size();
        } else {
            return 3;
        }
    }

    /**
     * 判断是否有数据
     */
    private boolean hasData() {
        return data != null && data.size() > 0;
    }

    /**
     * 获取原图的大图链接(如果有的话)
     */
    private List<String> getSourceImages() {
        if (data == null) {
            return new ArrayList<>();
        }

        // Produces one URL per file in list order, with a non-blank local path taking priority
        // over the remote URL.
        return this.data.stream().map(item -> {
            String url;
            if (!StringUtils.isTrimEmpty(item.getLocalPath())) {
                url = item.getLocalPath();
            } else {
                url = item.getUrl();
            }
            return url;
        }).collect(Collectors.toList());
    }

    /**
     * 获取单击对应的大图(如果有的话)
     */
    private List<String> getTargetImages() {
        if (data == null) {
            return new ArrayList<>();
        }

        // Uses the same per-file mapping and order as getSourceImages.
        return this.data.stream().map(item -> {
            String url;
            if (!StringUtils.isTrimEmpty(item.getLocalPath())) {
                url = item.getLocalPath();
            } else {
                url = item.getUrl();
            }
            return url;
        }).collect(Collectors.toList());
    }


    /**
     * Plain holder; onBindViewHolder looks up each child view on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
