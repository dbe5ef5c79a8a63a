/*
 * Shows a CreateViewModel's images in a grid, reading and changing the view model's own list
 * instead of keeping a copy. While there are fewer images than selectMax, a trailing add cell
 * appears that calls openPicture. Each image cell is loaded with Glide. Its delete icon removes
 * the image from the list, marks its stored row for deletion sync through the repository, and
 * notifies the recycler. Clicks and long clicks pass the holder's current adapter position to
 * listeners that were set before binding.
 */
package com.lanvolix.life_assistant.ui.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.listener.OnItemLongClickListener;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public static final String TAG = "PictureSelector";
    private final LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    /**
     * Maximum number of image cells; getItemCount adds the add cell only below this.
     */
    private int selectMax = 9;
    private final CreateViewModel viewModel;

    /**
     * 点击添加图片跳转
     */
    public interface OnItemClickListener {
        void openPicture();

        void onItemClick(View v, int position);

        void remove(int position);
    }

    /**
     * Removes from the shared list without touching the sync state, unlike the delete icon, which
     * also calls deleteRecordFile; out-of-range positions are ignored and exceptions are
     * swallowed.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && getData().size() > position) {
                remove(position);
                notifyItemRemoved(position);
                // Rebinding the items that follow refreshes the cells whose indices shifted after
                // the removal.
                notifyItemRangeChanged(position, getData().size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public GridImageAdapter(Context context, CreateViewModel viewModel) {
        this.mInflater = LayoutInflater.from(context);
        this.viewModel = viewModel;
    }

    /**
     * This returns the view model's live list itself, so removals here change the view model's
     * data without calling setValue.
     */
    public List<RecordFile> getData() {
        return viewModel.getImagesLiveData().getValue();
    }

    public void remove(int position) {
        if (position < getData().size()) {
            getData().remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 images with a maximum of 9 gives 4 cells, the last being the add cell; 9
        // images gives 9 cells and no add cell.
        int length = getData().size();
        if (length < selectMax) {
            length++;
        }
        return length;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The add cell sits at the index equal to the list size, which exists only while the count
     * includes the extra cell.
     */
    private boolean isShowAddItem(int position) {
        return position == getData().size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.ic_add_image);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.openPicture();
                    }
                }
            });

            // INVISIBLE keeps the delete icon's layout space so the add cell keeps the same shape
            // as image cells.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.mIvDel.setVisibility(View.VISIBLE);
            viewHolder.mIvDel.setOnClickListener(view -> {
                // The position is read at click time rather than taken from the bound position,
                // because earlier removals shift items without every holder being rebound.
                int index = viewHolder.getAbsoluteAdapterPosition();
                if (index != RecyclerView.NO_POSITION && getData().size() > index) {
                    RecordFile file = getData().remove(index);
                    deleteRecordFile(file);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, getData().size());
                }
            });

            // Paths that PictureMimeType.isContent accepts are parsed into a Uri; other paths are
            // passed to Glide as strings.
            String path = getData().get(position).getValidImagePath();
            viewHolder.tvDuration.setVisibility(View.GONE);

            RequestBuilder<Drawable> requestBuilder;
            if (PictureMimeType.isContent(path)) {
                requestBuilder = Glide.with(viewHolder.itemView.getContext())
                        .load(Uri.parse(path)).centerCrop();
            } else {
                requestBuilder = Glide.with(viewHolder.itemView.getContext())
                        .load(path).centerCrop();
            }

            // A color placeholder shows while loading, and ALL caches both the source and the
            // transformed image.
            requestBuilder
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg);


            // Listeners are attached only if they were set before this bind; setting one later
            // affects only cells bound afterwards.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(view -> {
                    int index = viewHolder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(view, index);
                });
            }

            if (mItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(v -> {
                    int index = viewHolder.getAbsoluteAdapterPosition();
                    mItemLongClickListener.onItemLongClick(viewHolder, index, v);
                    return true;
                });
            }
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private OnItemLongClickListener mItemLongClickListener;

    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.mItemLongClickListener = longClickListener;
    }

    /**
     * The image's local row is marked "Delete" for sync instead of being removed; a non-success
     * result shows its message in a toast.
     */
    private void deleteRecordFile(RecordFile file) {
        // 更修同步标记为删除
        RepositoryManager.getTextRecordImageRepository().updateSyncType(file.getLocalId(), "Delete", (code, s) -> {
            if (code != ResultCodes.Success) {
                ToastUtils.showLong(s);
            }
        });
    }
}
