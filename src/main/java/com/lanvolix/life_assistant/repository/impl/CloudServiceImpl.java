/*
 * Collects every local tag, story, record and file that needs uploading, wraps each in its
 * matching updater and commits them with no result callback. The collection and the commit calls
 * run on RxJava's single scheduler. The emitted value is ignored and an error is only logged, so
 * the caller gets no feedback. Which rows count as pending is decided by each repository's
 * getAllNeedUploadRecords.
 */
package com.lanvolix.life_assistant.repository.impl;

import com.blankj.utilcode.util.LogUtils;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.repository.CloudService;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.updater.RecordFileUpdater;
import com.lanvolix.life_assistant.repository.updater.RecordUpdater;
import com.lanvolix.life_assistant.repository.updater.StoryUpdater;
import com.lanvolix.life_assistant.repository.updater.TagUpdater;
import com.lanvolix.life_assistant.repository.updater.UpdateExecutor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CloudServiceImpl extends BaseRepository implements CloudService {

    @Override
    public void syncAll() {
        // 收集所有待上传的数据并逐个提交
        Observable.fromCallable(() -> {
            // Tags are queued before stories, stories before records and records before files, and
            // commit is called in that queue order.
            List<UpdateExecutor> tasks = new ArrayList<>();

            // 标签同步
            List<Tag> tagsToUpload = RepositoryManager.getTagRepository().getAllNeedUploadRecords();
            tagsToUpload.forEach((tag) -> {
                TagUpdater updater = new TagUpdater(tag);
                tasks.add(updater);
            });

            // 故事集
            List<Story> storiesToUpload = RepositoryManager.getStoryRepository().getAllNeedUploadRecords();
            storiesToUpload.forEach((story) -> {
                StoryUpdater updater = new StoryUpdater(story);
                tasks.add(updater);
            });

            // 记录
            List<TextRecord> recordsToUpload = RepositoryManager.getTextRecordsRepository().getAllNeedUploadRecords();
            recordsToUpload.forEach((r) -> {
                RecordUpdater updater = new RecordUpdater(r);
                tasks.add(updater);
            });

            // 文件
            List<RecordFile> filesToUpload = RepositoryManager.getTextRecordImageRepository().getAllNeedUploadRecords();
            filesToUpload.forEach((i) -> {
                RecordFileUpdater updater = new RecordFileUpdater(i);
                tasks.add(updater);
            });

            // The log lists records, stories, tags and files in a different order from the queue;
            // the total is the sum of the four list sizes.
            LogUtils.i(String.format(Locale.getDefault(),
                    "总共有%d条数据更新，%d个记录，%d个故事，%d个标签，%d个文件，时间戳：%s",
                    tasks.size(), recordsToUpload.size(), storiesToUpload.size(), tagsToUpload.size(), filesToUpload.size(),
                    System.currentTimeMillis()));

            // Each commit receives a null callback; whether it finishes before the next one starts
            // depends on UpdateExecutor.
            for (UpdateExecutor task : tasks) {
                // 忽略提交结果回调
                task.commit(null);
            }

            // The emitted value carries no information; the subscriber below discards it.
            return true;
        }).subscribeOn(Schedulers.single())
                .subscribe(b -> {

                }, e -> {
                    LogUtils.e(e.getMessage(), e);
                });
    }

}
