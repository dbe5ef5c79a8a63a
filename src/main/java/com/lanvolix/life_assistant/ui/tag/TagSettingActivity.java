/*
 * Edits or deletes a single tag, chosen by the local id in the intent. The tag loads on the io
 * thread into the tag field. Save and delete both read that field and return early while it is
 * still null. Save writes the new name and description locally, marked as an Update. Delete marks
 * the tag as Delete and, on success, starts a cloud sync.
 */
package com.lanvolix.life_assistant.ui.tag;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.databinding.ActivityTagSettingBinding;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lxj.xpopup.XPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class TagSettingActivity extends BaseActivity {

    private ActivityTagSettingBinding binding;
    /**
     * -1 when no id was passed, which the query then looks up like any other id.
     */
    private long localTagId;
    /**
     * Set only by the load in init and used by save and delete.
     */
    private Tag tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTagSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(view -> finish());
        // 获取标签的ID，未传入时为-1
        localTagId = getIntent().getLongExtra("localTagId", -1);
        LogUtils.i("localTagId", localTagId);
        init();
    }

    /**
     * Loads the tag on the io thread. The tag field stays null until the query returns, and save
     * and delete both use it, so they do nothing before that; with no such tag the screen closes.
     */
    private void init() {
        // RxJava's fromCallable treats a null return as an error, so a missing tag reaches the
        // error branch and not the success branch.
        Observable
                .fromCallable(
                        () -> DatabaseManager.getInstance().getDB().tagDao().getByLocalId(localTagId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tag -> {
                            this.tag = tag;
                            binding.name.setText(tag.getName());
                            binding.desc.setText(tag.getDesc());
                        }, throwable -> {
                            // No such tag: nothing to edit.
                            LogUtils.e(throwable);
                            finish();
                        }
                );
        binding.save.setOnClickListener(view -> {
            // 标签还在加载
            if (tag == null) {
                return;
            }
            String name = binding.name.getText().toString();
            // A name that is empty or only whitespace is rejected before anything is written.
            if (StringUtils.isTrimEmpty(name)) {
                ToastUtils.showLong(getString(R.string.toast_name_cant_be_null));
                return;
            }
            String desc = binding.desc.getText().toString();
            Observable.fromCallable(() -> {
                // The setters and saveToLocal run inside the callable, so the database write
                // happens on the io thread.
                tag.setLocalId(localTagId);
                tag.setName(name);
                tag.setDesc(desc);
                // Marks the saved tag with the Update sync type.
                tag.setSyncType("Update");
                RepositoryManager.getTagRepository().saveToLocal(tag);
                return true;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            flag -> {
                                // The screen closes only after the write has completed.
                                ToastUtils.showLong(getString(R.string.toast_save_success));
                                finish();
                            }, throwable -> ToastUtils.showLong(throwable.getMessage()));
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.del_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actions_del) {
            // The confirm lambda reads the tag field when it is tapped, not when the menu opens,
            // so a tag still loading arrives as null.
            new XPopup.Builder(this)
                    .isDarkTheme(false)
                    .asConfirm(getString(R.string.delete_confirm_title),
                            getString(R.string.delete_confirm_content_tag),
                            () -> delete(tag)
                            ).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletion only changes the sync type to Delete, keyed by uuid; the callback decides whether
     * to sync and close.
     */
    private void delete(Tag tag) {
        // 标签还在加载
        if (tag == null) {
            return;
        }
        RepositoryManager.getTagRepository().updateSyncType(tag.getUuid(), "Delete", (resultCodes, info) -> {
            if (resultCodes == ResultCodes.Success) {
                //删除云端数据
                RepositoryManager.getCloudService().syncAll();
                // The screen closes only on Success; any other result shows the info text and
                // keeps the screen open.
                ToastUtils.showLong(getString(R.string.delete_success));
                finish();
            } else {
                ToastUtils.showLong(info);
            }
        });
    }
}
