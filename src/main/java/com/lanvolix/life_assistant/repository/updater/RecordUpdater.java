/*
 * Commits a text record through the record API. Before add, update and delete, prepareRelData
 * reloads the record's relations from the local database, so the request data reflects the current
 * links. Those relations are a story, attached only when a synced story matches the local story
 * id, plus the record's tags and attachment files. A successful add or update also posts a
 * UI_Update_TextRecords event through EventBus.
 */
package com.lanvolix.life_assistant.repository.updater;

import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.bean.CloudRecord;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.request_data.TextRecordRequestData;
import com.lanvolix.life_assistant.api.request_data.UUIDReq;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.event.EventType;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  文字记录的更新器
 */
public class RecordUpdater extends BaseUpdateExecutor<TextRecord, CloudRecord> {
    public RecordUpdater(TextRecord data) {
        super(data);
    }

    @Override
    protected String getUpdaterName() {
        return "RecordUpdater";
    }

    @Override
    protected Observable<CommonResult<Long>> getObject() {
        return ApiManager.getInstance().getCommonApi().getByUUID(
                new UUIDReq(getData().getUuid(), "record"));
    }

    @Override
    protected Observable<CommonResult<Boolean>> update(Long id) {
        // prepareRelData runs first so that the request is built from the record with refreshed
        // relations.
        return prepareRelData().flatMap(record -> {
            return ApiManager.getInstance().getMemoryFlashApi().update(
                    new TextRecordRequestData().from(record));
        });
    }

    @Override
    protected Observable<CommonResult<Long>>  add() {
        return prepareRelData().flatMap(record -> {
            return ApiManager.getInstance().getMemoryFlashApi().add(
                    new TextRecordRequestData().from(record));
        });
    }

    private Observable<TextRecord> prepareRelData() {
        return Observable.fromCallable(() -> {
            // 获得story(添加时,可能还未同步)
            if (getData().getLocalStoryId() != null) {
                Story byLocalIdAndSyncType = getDb().storyDao().getByLocalIdAndSyncType(
                        getData().getLocalStoryId(), "Done");
                if (byLocalIdAndSyncType != null) {
                    getData().setStory(byLocalIdAndSyncType);
                    getData().setStoryId(byLocalIdAndSyncType.getId());
                }
            }

            // 获得Tag（尚未同步、没有服务器id的标签由请求数据略去）
            List<Tag> tags = getDb().textRecordTagDao().getTags(getData().getLocalId());
            // Tags and images are fetched by the record's local id, so they can be found even
            // before the record has a server id.
            getData().setTags(tags);
            List<RecordFile> textRecordImages = getDb().textRecordImageDao().getTextRecordImages(getData().getLocalId());
            getData().setImages(textRecordImages);

            return getData();
        });
    }

    @Override
    protected Observable<CommonResult<Boolean>> delete(Long id) {
        return prepareRelData().flatMap(record -> {
            // The record here is getData(), so this is the same id that commitDeleteData already
            // checked for null.
            return ApiManager.getInstance().getMemoryFlashApi().delete(record.getId());
        });
    }

    @Override
    protected void deleteLocalData(TextRecord data) {
        // The local delete runs on the io scheduler and is not awaited by commitDeleteData.
        RepositoryManager.getTextRecordsRepository().delete(getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    protected void saveToLocal() {
        RepositoryManager.getTextRecordsRepository().saveToLocal(getData());
    }

    @Override
    protected void sendNotify() {
        // Posted on the committing thread after saveToLocal, so the event carries the record with
        // sync type Done.
        EventBus.getDefault().post(new MsgEvent<>(EventType.UI_Update_TextRecords, getData()));
    }
}
