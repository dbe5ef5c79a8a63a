/*
 * Binds text records into the home list as cards, with a title holder for TITLE_TYPE and a content
 * holder for every other view type. The content holder fills each card and builds a nested image
 * grid (ImageGridAdapter) and a wrapping tag list (TagAdapter) on every bind. The card's more
 * button and any view passed to setViewAttachLongClickListener both open showMenu's edit/delete
 * popup, handled by MenuItemSelectListener. A confirmed delete goes through deleteRecord, which
 * marks the record for deletion in the repository and only on success calls removeFromUI, the
 * optional OnItemRemoved callback and a cloud sync. The activity given to the constructor supplies
 * context, strings and the dark-theme flag.
 */
package com.lanvolix.life_assistant.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.libeditor.wmview.WMEditText;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lanvolix.life_assistant.ui.folder.FolderActivity;
import com.lanvolix.life_assistant.ui.tag.TagFlowActivity;
import com.lanvolix.life_assistant.ui.task.AddOrUpdateTRActivity;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class HomeListAdapter extends BaseByRecyclerViewAdapter<TextRecord, BaseByViewHolder<TextRecord>> {
    /**
     * View type that onCreateViewHolder maps to the title layout; any other value gets the content
     * layout.
     */
    private static final int TITLE_TYPE = 1;

    /**
     * Context for layout managers and popups, source of localized strings and of the dark-theme
     * flag used by showMenu.
     */
    private BaseActivity activity;
    /**
     * Optional; removeFromUI calls it after a record leaves the list, and skips it while null.
     */
    private OnItemRemoved<TextRecord> onItemRemoved;

    /**
     * Holder for the title row; it ignores the record and position and always shows the same fixed
     * text in R.id.title.
     */
    private class TitleHolder extends BaseByViewHolder<TextRecord> {

        public TitleHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        protected void onBaseBindView(BaseByViewHolder<TextRecord> holder, TextRecord textRecord, int position) {
            TextView titleTextView = holder.itemView.findViewById(R.id.title);
            titleTextView.setText("这是标题");
        }
    }

    /**
     * Holder for a record card; every bind resets each view's visibility, text and listeners, so
     * recycled views never keep state from an earlier record.
     */
    private class ContentHolder extends BaseByViewHolder<TextRecord> {

        public ContentHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        protected void onBaseBindView(BaseByViewHolder<TextRecord> holder, TextRecord textRecord, int position) {
            View itemView = holder.itemView;
            ViewGroup contentWrapper = itemView.findViewById(R.id.content_wrapper);
            RealtimeBlurView blurView = itemView.findViewById(R.id.blur_view);
            TextView storyTextView = itemView.findViewById(R.id.story_name);
            TextView syncStateTextView = itemView.findViewById(R.id.need_update_to_server);
            WMEditText content = itemView.findViewById(R.id.desc);
            // The HTML content is shown read-only in the list; editing happens in
            // AddOrUpdateTRActivity.
            content.setEditable(false);
            ByRecyclerView tagsRecyclerView = itemView.findViewById(R.id.tags);
            View moreWrapper = itemView.findViewById(R.id.more_wrapper);
            View moreView = itemView.findViewById(R.id.more);
            TextView timeTextView = itemView.findViewById(R.id.time);
            RecyclerView imagesRecyclerView = itemView.findViewById(R.id.images_grid);

            List<RecordFile> images = textRecord.getImages();
            // A null or empty image list hides the grid. Otherwise a new adapter is built for this
            // record, with the column count taken from it: 2 images give 2 columns, 5 give 3.
            if (images != null && images.size() > 0) {
                imagesRecyclerView.setVisibility(View.VISIBLE);

                ImageGridAdapter imageAdapter = new ImageGridAdapter(HomeListAdapter.this, imagesRecyclerView, textRecord);
                imagesRecyclerView.setLayoutManager(new GridLayoutManager(activity, imageAdapter.getSpanCount()));
                imagesRecyclerView.setAdapter(imageAdapter);
                // Without focus and nested scrolling, the inner grid does not take focus or scroll
                // on its own inside the outer list.
                imagesRecyclerView.setFocusable(false);
                imagesRecyclerView.setNestedScrollingEnabled(false);
            } else {
                imagesRecyclerView.setVisibility(View.GONE);
            }

            if (textRecord.getTags() != null && !textRecord.getTags().isEmpty()) {
                tagsRecyclerView.setVisibility(View.VISIBLE);
                // Tags flow left to right in a row and wrap onto new lines when the card is full.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                layoutManager.setFlexWrap(FlexWrap.WRAP);

                tagsRecyclerView.setLayoutManager(layoutManager);
                TagAdapter tagAdapter = new TagAdapter(activity);
                tagsRecyclerView.setAdapter(tagAdapter);
                tagAdapter.setNewData(textRecord.getTags());

                // The clicked tag is looked up by position in this record's tag adapter, and
                // TagFlowActivity is opened with its local id under "localTagId".
                tagsRecyclerView.setOnItemClickListener((itemView1, position1) -> {
                    if (tagsRecyclerView.getAdapter() != null) {
                        Tag tag = tagAdapter.getItemData(position1);
                        if (tag != null) {
                            // 跳转到详情页：
                            Bundle bundle = new Bundle();
                            bundle.putLong("localTagId", tag.getLocalId());
                            ActivityUtils.startActivity(bundle, TagFlowActivity.class);
                        }
                    }
                });

            } else {
                tagsRecyclerView.setVisibility(View.GONE);
            }


            // The "not synced" label appears only when Utils.isSynced reports false for the
            // record.
            if (Utils.isSynced(textRecord)) {
                syncStateTextView.setVisibility(View.GONE);
            } else {
                syncStateTextView.setVisibility(View.VISIBLE);
                syncStateTextView.setText(activity.getString(R.string.not_synced));
            }

            content.fromHtml(textRecord.getContent());
            // getSecret is a Boolean, so the null check comes first to avoid unboxing null; only
            // an explicit true shows the blur overlay over the card.
            if (textRecord.getSecret() != null && textRecord.getSecret()) {
                blurView.setVisibility(View.VISIBLE);
            } else {
                blurView.setVisibility(View.GONE);
            }

            // 所属故事
            storyTextView.setVisibility(View.VISIBLE);

            // 设置所属故事信息：
            if (textRecord.getStory() != null) {
                // 显示所属故事集
                storyTextView.setText(String.format("/%s", textRecord.getStory().getName()));
            } else {
                // A record with no story shows the default story label; one with a story shows its
                // name after a slash, e.g. "Work" becomes "/Work".
                storyTextView.setText(activity.getString(R.string.default_story));
            }

            // 故事集单击事件：
            storyTextView.setOnClickListener(view -> {
                // The story is read when the click happens. With no story there is no navigation,
                // so the default label does nothing when clicked.
                Story story = textRecord.getStory();
                if (story != null) {
                    // 跳转到详情页：
                    Bundle bundle = new Bundle();
                    bundle.putLong("localStoryId", textRecord.getStory().getLocalId());
                    ActivityUtils.startActivity(bundle, FolderActivity.class);
                }
            });

            blurView.setBlurRadius(8f);
            blurView.setOnClickListener(view -> {
                ToastUtils.showLong("test");
            });

            // A single listener instance serves both the wrapper and the icon, so either one opens
            // the same menu for this record.
            MoreMenuClickListener moreMenuClickListener = new MoreMenuClickListener(textRecord);
            moreWrapper.setOnClickListener(moreMenuClickListener);
            moreView.setOnClickListener(moreMenuClickListener);
            // Shows the time relative to the record's creation time, as computed by
            // Utils.getPastTimes.
            timeTextView.setText(Utils.getPastTimes(textRecord.getCreateTime()));
        }
    }

    /**
     * Click handler for a card's more button; it anchors the popup at the clicked view and
     * delegates to showMenu.
     */
    private class MoreMenuClickListener implements View.OnClickListener {
        private TextRecord record;

        public MoreMenuClickListener(TextRecord record) {
            this.record = record;
        }

        @Override
        public void onClick(View view) {
            XPopup.Builder builder = new XPopup.Builder(activity).atView(view);
            showMenu(builder, this.record);
        }
    }

    /**
     * 菜单选择事件监听器
     */
    private class MenuItemSelectListener implements OnSelectListener {

        private TextRecord record;

        public MenuItemSelectListener(TextRecord record) {
            this.record = record;
        }

        /**
         * The popup passes only the chosen label, so the action is picked by comparing it with the
         * same localized strings showMenu used. Edit opens AddOrUpdateTRActivity with "isEdit"
         * true and the record's local id as "editId".
         */
        @Override
        public void onSelect(int pos, String item) {
            if (item.equals(activity.getString(R.string.edit))) {
                // 跳转到记录编辑页面
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putLong("editId", record.getLocalId());
                ActivityUtils.startActivity(bundle, AddOrUpdateTRActivity.class);
            } else if (item.equals(activity.getString(R.string.share))) {
            } else if (item.equals(activity.getString(R.string.delete))) {
                // Delete needs confirmation first; deleteRecord runs only from the confirm action,
                // so cancelling leaves the record alone.
                new XPopup.Builder(activity).asConfirm("确定删除吗？", "删除后数据无法恢复", () -> {
                    // 真正删除：
                    deleteRecord(record);
                }).show();
            }
        }
    }

    /**
     * The activity must be a BaseActivity because showMenu reads its isDarkTheme flag.
     */
    public HomeListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public BaseByViewHolder<TextRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Content layout is the default; only TITLE_TYPE switches to the title layout and holder.
        int layout = R.layout.home_list_content_vh;
        if (viewType == TITLE_TYPE) {
            layout = R.layout.home_list_title_vh;
            return new TitleHolder(parent, layout);
        } else {
            return new ContentHolder(parent, layout);
        }
    }

    /**
     * 获取子项的 type
     *
     * @param position 子项的下标
     * @return 子项的 type 标识
     */
    @Override
    public int getItemViewType(int position) {
        // Returns the base adapter's type unchanged; onCreateViewHolder treats every value except
        // TITLE_TYPE as a content row.
        return super.getItemViewType(position);
    }

    /**
     * 为 View 关联长按事件的菜单逻辑
     *
     * @param view   关联的 View
     * @param record TextRecord 记录
     */
    public void setViewAttachLongClickListener(View view, TextRecord record) {
        // The builder is created once per attachment and reused by each long press on that view.
        XPopup.Builder builder = new XPopup.Builder(activity)
                .watchView(view);

        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for the same gesture.
        view.setOnLongClickListener(v -> {
            XPopup.fixLongClick(v);
            showMenu(builder, record);
            return true;
        });
    }

    /**
     * 删除记录 + 同步到服务器
     */
    private void deleteRecord(TextRecord record) {
        // The record is flagged with sync type "Delete" rather than removed outright. The list
        // entry goes away and a cloud sync starts only on Success; any other code leaves the list
        // as it was and shows the repository's message.
        RepositoryManager.getTextRecordsRepository().updateSyncType(record, "Delete", new Callback() {
            @Override
            public void result(ResultCodes code, String msg) {
                if (code == ResultCodes.Success) {
                    removeFromUI(record);
                    RepositoryManager.getCloudService().syncAll();
                    ToastUtils.showLong(activity.getString(R.string.delete_success));
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Finds the first entry whose local id equals the record's and removes it. ObjectUtils.equals
     * also matches two null ids. After the removal the whole list is redrawn and the listener gets
     * the shortened list and the removed item. For ids [3, 7, 9] and a record with id 7, the list
     * becomes [3, 9].
     */
    private void removeFromUI(TextRecord record) {
        List<TextRecord> list = getData();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            TextRecord item = list.get(i);
            if (ObjectUtils.equals(item.getLocalId(), record.getLocalId())) {
                list.remove(item);
                notifyDataSetChanged();
                if (this.onItemRemoved != null) {
                    this.onItemRemoved.onRemoved(list, item);
                }
                // The loop stops at the first match because the list has just been changed, which
                // shifts every later index.
                break;
            }
        }
    }

    /**
     * 针对 record 记录展示菜单：编辑、删除
     */
    private void showMenu(XPopup.Builder builder, TextRecord record) {
        // The menu lists edit then delete, without icons; the popup's dark theme follows the
        // activity, and the choice goes to a listener bound to this record.
        builder.isDarkTheme(activity.isDarkTheme())
                .hasShadowBg(true)
                .asAttachList(new String[]{activity.getString(R.string.edit),
                                activity.getString(R.string.delete)
                        },
                        null,
                        new MenuItemSelectListener(record))
                .show();
    }

    /**
     * 设置删除了 record 记录后执行回调
     */
    public void setOnItemRemoved(OnItemRemoved onItemRemoved) {
        // Replaces any earlier listener; passing null turns the callback off.
        this.onItemRemoved = onItemRemoved;
    }
}
