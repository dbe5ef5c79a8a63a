/*
 * Commits a tag through the tag API, resolves its server id by UUID with the type "tag", and saves
 * or deletes it in the tag repository.
 */
package com.lanvolix.life_assistant.repository.updater;

import com.lanvolix.life_assistant.api.ApiManager;
import com.lanvolix.life_assistant.api.bean.CloudTag;
import com.lanvolix.life_assistant.api.bean.CommonResult;
import com.lanvolix.life_assistant.api.request_data.TagRequestData;
import com.lanvolix.life_assistant.api.request_data.UUIDReq;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A record's request carries only tags that have a server id. A new tag therefore appears in it
 * only after this updater has committed it.
 */
public class TagUpdater extends BaseUpdateExecutor<Tag, CloudTag> {
    public TagUpdater(Tag data) {
        super(data);
    }

    @Override
    protected String getUpdaterName() {
        return "Tag Updater";
    }

    @Override
    protected Observable<CommonResult<Long>> getObject() {
        // Uses the same UUID lookup endpoint that RecordUpdater and StoryUpdater call with
        // "record" and "story".
        return ApiManager.getInstance().getCommonApi().getByUUID(
                new UUIDReq(getData().getUuid(), "tag"));
    }

    @Override
    protected Observable<CommonResult<Boolean>> update(Long id) {
        return ApiManager.getInstance().getTagApi().update(
                new TagRequestData().from(getData()));
    }

    @Override
    protected Observable<CommonResult<Long>> add() {
        // Built from the tag as it stands. The id returned here is the one commitAddData stores on
        // the tag before saving it with sync type Done.
        return ApiManager.getInstance().getTagApi().add(
                new TagRequestData().from(getData())
        );
    }

    @Override
    protected Observable<CommonResult<Boolean>> delete(Long id) {
        return ApiManager.getInstance().getTagApi().delete(id);
    }

    @Override
    protected void saveToLocal() {
        RepositoryManager.getTagRepository().saveToLocal(getData());
    }

    @Override
    protected void deleteLocalData(Tag data) {
        // The local delete runs on the io scheduler and is not awaited, so a Success report can
        // arrive before the row is removed.
        RepositoryManager.getTagRepository().delete(getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
