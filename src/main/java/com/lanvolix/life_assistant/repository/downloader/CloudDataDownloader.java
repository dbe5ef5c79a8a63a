/*
 * Pulls the current user's data from the server and merges it into the local database.
 * downloadUserCloudData reads the cloud ids of the records, tags and stories already stored
 * locally and sends them as exclusions in one request, built on an io thread. A successful result
 * is handed to syncCloudDataToLocal, and a failed one reaches the callback as Fail.
 * syncCloudDataToLocal writes records with their files, story and tags, then the standalone tags
 * and stories, on an io thread, and reports back on the main thread. Errors from every stage go
 * through the inherited handleError.
 */
package com.lanvolix.life_assistant.repository.downloader;

import com.blankj.utilcode.util.LogUtils;
import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.ApiWrapper;
import com.lanvolix.life_assistant.api.bean.CloudRecord;
import com.lanvolix.life_assistant.api.bean.CloudRecordFile;
import com.lanvolix.life_assistant.api.bean.CloudStory;
import com.lanvolix.life_assistant.api.bean.CloudTag;
import com.lanvolix.life_assistant.api.bean.MyDataResp;
import com.lanvolix.life_assistant.api.request_data.MyDataRequestData;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.MyDatabase;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.TextRecordTag;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.impl.BaseRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

/**
 * Extends BaseRepository for its dao accessors and its handleError.
 */
public class CloudDataDownloader extends BaseRepository {

    /**
     * 远程获取最新数据更新到本地
     *
     * @param callback 回调
     */
    public void downloadUserCloudData(Callback callback) {
        // The database reads and the request setup run inside fromCallable on an io thread. The
        // callable returns the request's observable rather than its result, so the outer
        // subscriber subscribes to it in turn and observes the response on the main thread.
        Observable.fromCallable(() -> {
            MyDatabase db = DatabaseManager.getInstance().getDB();
            // 获取本地所有的数据的id
            List<Long> exIds = db.textRecordDao().getAllCloudIds(Utils.getCurrentUserId());
            List<Long> exTags = db.tagDao().getAllCloudIds(Utils.getCurrentUserId());
            List<Long> exStories = db.storyDao().getAllCloudIds(Utils.getCurrentUserId());
            // 查询云端数据
            MyDataRequestData data = new MyDataRequestData();
            // The three id lists tell the request which records, tags and stories the device
            // already holds for the current user.
            data.setExcludeRecords(exIds);
            data.setExcludeTags(exTags);
            data.setExcludeStories(exStories);
            return new ApiWrapper<>(ApiManager.getInstance().getMemoryFlashApi().getMyData(data)).execute();
        }).subscribeOn(Schedulers.io())
                .subscribe(commonResultObservable -> commonResultObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myDataResult -> {
                            // A non-success result only passes its message to the callback as Fail
                            // and writes nothing. Errors raised while building or executing the
                            // request reach handleError through the outer error consumer, and
                            // errors in the response stream reach it through the inner one.
                            if (myDataResult.isSuccess()) {
                                // 查询到了数据
                                MyDataResp myData = myDataResult.getData();
                                // 把数据更新到本地即可
                                syncCloudDataToLocal(myData, callback);
                            } else {
                                if (callback != null) {
                                    callback.result(ResultCodes.Fail, myDataResult.getMsg());
                                }
                            }

                        }, throwable -> handleError(throwable, callback)), throwable -> handleError(throwable, callback));
    }

    /**
     * 将云端获取的最新数据同步到本地
     *
     * @param myDataResp 各种数据的集合，包括记录、标签、故事等
     */
    public void syncCloudDataToLocal(MyDataResp myDataResp, Callback callback) {
        // Every write happens in one callable on an io thread, and the callable returns the record
        // count. A null records, tags or stories list throws inside the callable and ends at
        // handleError, so the later sections are not written.
        Observable.fromCallable(() -> {

            // count grows for each record in the response whether or not it was written, so three
            // received records report 3 even when none needed updating.
            int count = 0;
            // 处理所有记录数据
            List<CloudRecord> records = myDataResp.getRecords();
            for (CloudRecord cloudData : records) {
                // Local rows are matched by UUID, not by cloud id; r is null when the record was
                // never stored on this device.
                TextRecord r = textRecordsDao().getTextRecordByUUID(cloudData.getUuid());
                if (cloudData.getId() == 185) {
                    System.out.println(cloudData);
                }
                if (r != null) {
                    // 本地找到了，更新之
                    LogUtils.i("找到本地数据：", r);
                } else {
                    LogUtils.i("没找到本地数据，插入云端数据到本地", cloudData);
                }

                // 检查是否需要更新
                if (Utils.isNeedUpdateCloudDataToLocal(r)) {
                    // Utils.isNeedUpdateCloudDataToLocal decides on the local row, which may be
                    // null. The converted record is marked Done with the current sync time and
                    // saved first, because the file, story and tag steps below read its local id.
                    TextRecord record = cloudData.convert();
                    record.setSyncType("Done");
                    record.setSyncTime(new Date());
                    RepositoryManager.getTextRecordsRepository().saveToLocal(record);

                    // 处理files
                    List<CloudRecordFile> files = cloudData.getFiles();
                    if (files != null) {
                        for (CloudRecordFile file : files) {
                            // Each file row is tied to the saved record by both its cloud id and
                            // its local id. The url, type and size are copied from the cloud file
                            // again after convert.
                            RecordFile image = file.convert();
                            image.setRecordId(record.getId());
                            image.setTextRecordLocalId(record.getLocalId());
                            image.setSyncType("Done");
                            image.setSyncTime(new Date());
                            image.setUrl(file.getUrl());
                            image.setType(file.getType());
                            image.setSize(file.getSize());
                            RepositoryManager.getTextRecordImageRepository().saveToLocal(image);
                        }
                    }
                    // 处理story
                    CloudStory cloudStory = cloudData.getStory();
                    if (cloudStory != null) {
                        // The story is saved before the record is saved a second time, so that the
                        // record can carry the story's local id.
                        Story story = cloudStory.convert();
                        story.setSyncType("Done");
                        story.setSyncTime(new Date());
                        RepositoryManager.getStoryRepository().saveToLocal(story);
                        // 更新textrecord的localStoryId
                        record.setLocalStoryId(story.getLocalId());
                        RepositoryManager.getTextRecordsRepository().saveToLocal(record);
                    }

                    // 处理tags
                    List<CloudTag> tags = cloudData.getTags();
                    if (tags != null) {
                        for (CloudTag tag : tags) {
                            // Null entries in the tag list are skipped.
                            if (tag == null) {
                                continue;
                            }
                            Tag tagLocal = tag.convert();
                            tagLocal.setSyncType("Done");
                            tagLocal.setSyncTime(new Date());
                            RepositoryManager.getTagRepository().saveToLocal(tagLocal);
                            // 更新中间表的关系
                            TextRecordTag rt = new TextRecordTag(record.getLocalId(), tagLocal.getLocalId());
                            DatabaseManager.getInstance().getDB().textRecordTagDao().insertOrUpdate(rt);
                        }
                    }
                }
                count++;
            }

            // Standalone tags follow the same rule as records: match by UUID, overwrite only when
            // the update check agrees, mark Done. countTag counts every tag received.
            int countTag = 0;
            // 处理所有tag
            List<CloudTag> tagsLocal = myDataResp.getTags();
            for (CloudTag tag : tagsLocal) {
                Tag t = tagDao().getByUUID(tag.getUuid());
                if (t != null) {
                    LogUtils.i("找到本地数据：", t);
                } else {
                    LogUtils.i("没找到本地数据，插入云端数据到本地", tag);
                }

                if (Utils.isNeedUpdateCloudDataToLocal(t)) {
                    Tag tagLocal = tag.convert();
                    tagLocal.setSyncType("Done");
                    tagLocal.setSyncTime(new Date());
                    RepositoryManager.getTagRepository().saveToLocal(tagLocal);
                }
                countTag++;
            }

            int countStory = 0;
            // 处理所有故事
            List<CloudStory> stories = myDataResp.getStories();
            // Stories are handled the same way, but only a found row is logged.
            for (CloudStory cl : stories) {
                Story f = storyDao().getByUUID(cl.getUuid());
                if (f != null) {
                    LogUtils.i("找到本地数据：", f);
                }
                if (Utils.isNeedUpdateCloudDataToLocal(f)) {
                    Story m = cl.convert();
                    m.setSyncTime(new Date());
                    m.setSyncType("Done");
                    RepositoryManager.getStoryRepository().saveToLocal(m);
                }
                countStory++;
            }

            LogUtils.i(String.format("总计更新%s条想法记录，%s个标签，%s个故事", count, countTag, countStory));
            return count;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // Without a callback the result is only logged. The message depends on count
                    // alone: 2 received records give "刷新成功，已更新2条图文记录" and none gives "刷新成功！".
                    if (callback == null) {
                        return;
                    }
                    if (count > 0) {
                        callback.result(ResultCodes.Success, String.format("刷新成功，已更新%s条图文记录", count));
                    } else {
                        callback.result(ResultCodes.Success, "刷新成功！");
                    }
                }, throwable -> handleError(throwable, callback));
    }


    /**
     * Sets up the local password only when a user is logged in.
     */
    private void initWithDefaultData() {
        if (Utils.isLogined()) {
            // 本地密码初始化
            Utils.passwordSet();
        }
    }

}
