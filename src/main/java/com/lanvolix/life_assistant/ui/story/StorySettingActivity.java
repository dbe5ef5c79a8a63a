/*
 * Edits or deletes one story, chosen by the local id passed in the intent. onCreate reads the id
 * and calls init, which loads the story on the IO thread into the story field and fills the name
 * and description inputs. Saving writes the edited story locally, marked for update. Deleting is
 * done from the toolbar menu after a confirm popup: it marks the story for deletion by uuid and
 * starts a full cloud sync. Both save and delete return early until the load has set the story
 * field.
 */
package com.lanvolix.life_assistant.ui.story;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.databinding.ActivityStorySettingBinding;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lxj.xpopup.XPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 编辑剧情
 */
public class StorySettingActivity extends BaseActivity {

    private ActivityStorySettingBinding binding;
    private long localStoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStorySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);


        binding.toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // A missing extra gives -1, which the lookup then uses as it is.
        localStoryId = getIntent().getLongExtra("localStoryId", -1);
        LogUtils.i("localStoryId", localStoryId);
        init();
    }

    private void init() {
        // The database read runs on the IO thread. Only the UI update is sent back to the main
        // thread. With no such story the screen closes.
        Observable<Story> observable = Observable.fromCallable(() -> {
            // fromCallable turns a null result into an error, so a missing row ends in the error
            // handler below instead of the success branch.
            return DatabaseManager.getInstance().getDB().storyDao().getByLocalId(localStoryId);
        });


        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(story -> {
                    this.story = story;
                    binding.name.setText(story.getName());
                    binding.desc.setText(story.getDesc());
                }, (t) -> {
                    // No such story: nothing to edit.
                    LogUtils.e(t);
                    finish();
                });


        binding.save.setOnClickListener(v -> {
            // 故事还在加载
            if (story == null) {
                return;
            }
            String name = binding.name.getText().toString();
            // The name must be non-blank; the description may be empty and is saved as typed.
            if (StringUtils.isTrimEmpty(name)) {
                ToastUtils.showLong(getString(R.string.toast_name_cant_be_null));
                return;
            }

            String desc = binding.desc.getText().toString();


            // The cached story object is changed in place on the IO thread and saved with sync
            // type Update. If saving fails, the object already holds the new values, and the
            // screen stays open showing the error message.
            Observable<Boolean> obser = Observable.fromCallable(() -> {
                story.setLocalId(localStoryId);
                story.setName(name);
                story.setDesc(desc);
                story.setSyncType("Update");
                RepositoryManager.getStoryRepository().saveToLocal(story);
                return true;
            });


            obser.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        ToastUtils.showLong(getString(R.string.toast_save_success));
                        finish();
                    }, (t) -> {
                        ToastUtils.showLong(t.getMessage());
                    });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.del_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private Story story;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The story field is read when confirm is tapped, so a load that has finished by then
            // is used.
            case R.id.actions_del:
                new XPopup.Builder(this)
                        .isDarkTheme(false)
                        .asConfirm(getString(R.string.delete_confirm_title), getString(R.string.delete_confirm_content_story),
                                () -> {
                                    deleteStory(story);
                                })
                        .show();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteStory(Story story) {
        // 故事还在加载
        if (story == null) {
            return;
        }
        // The delete is recorded as a sync-type change by uuid. On success, a full cloud sync
        // starts and the screen closes; otherwise, the message is toasted and the screen stays
        // open.
        RepositoryManager.getStoryRepository().updateSyncType(story.getUuid(), "Delete", (resultCode, msg) -> {
            if (resultCode == ResultCodes.Success) {
                RepositoryManager.getCloudService().syncAll();
                ToastUtils.showLong(getString(R.string.delete_success));
                finish();
            } else {
                ToastUtils.showLong(msg);
            }
        });
    }
}
