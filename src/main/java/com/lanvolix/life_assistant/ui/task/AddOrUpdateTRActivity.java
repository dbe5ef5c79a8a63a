/*
 * Editor for a new or existing text record. onCreate reads the extras and sets up CreateViewModel
 * once. It then wires three lists: an image grid, story chips and tag chips. Each list observes
 * the view model and writes clicks back to it, so the view model is the single source of the form.
 * Picked images are first saved as local file records and only then added to the view model. save
 * copies the form into the view model's TextRecord, stores it through the repository on an io
 * thread, posts two EventBus events and closes the screen.
 */
package com.lanvolix.life_assistant.ui.task;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanvolix.libeditor.wmview.WMEditText;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.config.GlideEngine;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.entity.MediaInfo;
import com.lanvolix.life_assistant.event.EventType;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 写记录 / 编辑记录
 *
 * Extras: "isEdit" with "editId" (local id of the record to edit), or "localStoryId" to start a
 * new record in that story. The form state lives in CreateViewModel; this screen only mirrors it.
 */
public class AddOrUpdateTRActivity extends BaseActivity {
    private CreateViewModel viewModel;
    private WMEditText contentEditText;
    private CheckBox secretCheckBox;
    private GridImageAdapter gridImageAdapter;
    private FolderSelectAdapter folderSelectAdapter;
    private TagSelectAdapter tagSelectAdapter;

    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_update_tr);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // -1 stands for a missing extra; for a new record editId stays -1 and is passed to init as
        // is.
        long editId = getIntent().getLongExtra("editId", -1);
        long localStoryId = getIntent().getLongExtra("localStoryId", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(isEdit ? R.string.editor_title_edit : R.string.editor_title_add);
        toolbar.setNavigationOnClickListener(v -> finish());

        contentEditText = findViewById(R.id.content);
        secretCheckBox = findViewById(R.id.secret);

        // Scoped to this activity, so the same instance comes back after rotation.
        viewModel = new ViewModelProvider(this).get(CreateViewModel.class);
        // The view model outlives a configuration change, so the record is set up only once.
        if (viewModel.getDataSource() == null) {
            viewModel.init(isEdit, editId);
            // 从故事页进入时预选该故事
            if (!isEdit && localStoryId != -1) {
                // Maybe completes empty when no story has that id, so nothing is preselected.
                Maybe.fromCallable(() -> DatabaseManager.getInstance().getDB().storyDao().getByLocalId(localStoryId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(story -> viewModel.getSelectedStory().setValue(story));
            }
        }

        // The adapters are created here. LiveData delivers to the observers only once the activity
        // has started, so no data arrives before they exist.
        initImages();
        initStories();
        initTags();

        //回填内容，编辑时同时回填私密
        viewModel.getContentLiveData().observe(this, content -> {
            // Runs on every content emission, including the redelivery after a configuration
            // change. Each time it resets the lock from the record's stored secret flag, with null
            // meaning not secret.
            contentEditText.fromHtml(content);
            TextRecord textRecord = viewModel.getDataSource();
            viewModel.setLock(textRecord.getSecret() != null && textRecord.getSecret());
        });

        viewModel.getLockData().observe(this, lock -> secretCheckBox.setChecked(lock));
        // setChecked fires the change listener only when the state differs, so this round trip
        // through setLock settles after one pass.
        secretCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> viewModel.setLock(isChecked));

        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    /**
     * 图片：选择、显示、删除
     */
    private void initImages() {
        RecyclerView imagesView = findViewById(R.id.images);
        // Four images per row.
        imagesView.setLayoutManager(new GridLayoutManager(this, 4));
        gridImageAdapter = new GridImageAdapter(this, viewModel);
        gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void openPicture() {
                openPictureSelector();
            }

            // Tapping an image does nothing; only the add and remove actions are handled.
            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public void remove(int position) {
                // Removal goes through the adapter, which was built with the view model.
                gridImageAdapter.delete(position);
            }
        });
        imagesView.setAdapter(gridImageAdapter);
        // Any change to the image list redraws the whole grid.
        viewModel.getImagesLiveData().observe(this, images -> gridImageAdapter.notifyDataSetChanged());
    }

    /**
     * 选择故事：点击选中，再点一次取消
     */
    private void initStories() {
        ByRecyclerView storiesView = findViewById(R.id.stories);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        storiesView.setLayoutManager(layoutManager);
        folderSelectAdapter = new FolderSelectAdapter(this);
        storiesView.setAdapter(folderSelectAdapter);
        storiesView.setOnItemClickListener((v, position) -> {
            Story story = folderSelectAdapter.getItemData(position);
            Story selected = viewModel.getSelectedStory().getValue();
            // Compared by uuid, not by reference. A story loaded separately, as the preselected
            // one is, still matches its list item, and a second tap clears it.
            if (selected != null && story.getUuid().equals(selected.getUuid())) {
                viewModel.getSelectedStory().setValue(null);
            } else {
                viewModel.getSelectedStory().setValue(story);
            }
        });
        // Replacing the list leaves the selection alone; the selection lives in the view model and
        // is reapplied by the observer below.
        viewModel.getStoryLiveData().observe(this, stories -> folderSelectAdapter.setNewData(stories));
        viewModel.getSelectedStory().observe(this, story -> {
            // Every selection change redraws all chips, so the previously selected one loses its
            // highlight.
            folderSelectAdapter.setSelectedStory(story);
            folderSelectAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 选择标签：点击切换选中
     */
    private void initTags() {
        ByRecyclerView tagsView = findViewById(R.id.tags);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        tagsView.setLayoutManager(layoutManager);
        tagSelectAdapter = new TagSelectAdapter(this);
        tagsView.setAdapter(tagSelectAdapter);
        // The toggle itself happens in setSelectTag; this only passes the tapped tag.
        tagsView.setOnItemClickListener((v, position) -> viewModel.setSelectTag(tagSelectAdapter.getItemData(position)));
        viewModel.getTagsLiveData().observe(this, tags -> tagSelectAdapter.setNewData(tags));
        viewModel.getSelectedTags().observe(this, tags -> {
            tagSelectAdapter.setSelectedTags(tags);
            tagSelectAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 打开相册，最多选到 selectMax 张
     */
    private void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.getGlideEngine())
                .setMaxSelectNum(gridImageAdapter.getSelectMax() - viewModel.getImages().size())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The picked media go through addImages, which saves them before they
                        // appear in the grid.
                        addImages(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 选中的图片先存为本地文件记录（同步类型 Add），再加入编辑中的图片列表
     */
    void addImages(List<LocalMedia> result) {
        List<MediaInfo> mediaInfos = new ArrayList<>();
        for (LocalMedia media : result) {
            mediaInfos.add(MediaInfo.from(media));
        }
        // saveLocal runs on an io thread, and each returned file is added on the main thread in
        // the order returned. On failure a toast shows the error and nothing is added.
        RepositoryManager.getTextRecordImageRepository().saveLocal(mediaInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> files.forEach(viewModel::addImageItem),
                        throwable -> ToastUtils.showLong(getString(R.string.editor_image_fail, throwable.getMessage())));
    }

    /**
     * 保存到本地，成功后通知列表刷新并开始同步
     */
    private void save() {
        TextRecord textRecord = viewModel.getDataSource();
        // 编辑时记录还在加载
        if (textRecord == null) {
            return;
        }
        // The form is written into the view model's record object in place, right before saving.
        textRecord.setContent(contentEditText.getHtml());
        textRecord.setSecret(viewModel.isLock());
        Story story = viewModel.getSelectedStory().getValue();
        textRecord.setStory(story);
        // Clearing the story clears both ids; the server id may still be null for a story not yet
        // uploaded.
        textRecord.setLocalStoryId(story != null ? story.getLocalId() : null);
        textRecord.setStoryId(story != null ? story.getId() : null);
        textRecord.setTags(viewModel.getSelectedTags().getValue());
        textRecord.setImages(viewModel.getImages());
        // 已上传过的记录改为更新；未上传的保持 Add
        if (textRecord.getId() != null) {
            textRecord.setSyncType("Update");
        }

        // Saved on an io thread. The screen closes only on success, so a failure leaves the form
        // as it is for another try.
        RepositoryManager.getTextRecordsRepository().save(textRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(record -> {
                    ToastUtils.showLong(R.string.editor_save_success);
                    // SaveTextRecordSuccess is posted before UploadTextRecords, and both carry the
                    // record emitted by save.
                    EventBus.getDefault().post(new MsgEvent<>(EventType.SaveTextRecordSuccess, record));
                    EventBus.getDefault().post(new MsgEvent<>(EventType.UploadTextRecords, record));
                    finish();
                }, throwable -> ToastUtils.showLong(getString(R.string.editor_save_fail, throwable.getMessage())));
    }
}
