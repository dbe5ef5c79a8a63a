/*
 * Holds one grid cell's ImageView and loads a MediaInfo's file path into it with Glide,
 * center-cropped. Click and long-click listeners go on the image view, and each setter does
 * nothing if the image view was not found in the layout.
 */
package com.lanvolix.life_assistant.ui.task;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.entity.MediaInfo;

import java.io.File;

public class MyGridViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    public MyGridViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image);
    }

    public void initView(MediaInfo mediaInfo) {
        Glide.with(imageView)
                .load(new File(mediaInfo.path))
                .centerCrop()
                .into(imageView);
    }

    public void setOnClickListener(View.OnClickListener l) {
        if (imageView != null) {
            imageView.setOnClickListener(l);
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener l) {
        if (imageView != null) {
            imageView.setOnLongClickListener(l);
        }
    }
}
