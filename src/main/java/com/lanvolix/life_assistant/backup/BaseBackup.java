/*
 * Abstract IBackup base that leaves save to subclasses and offers init, which loads the current
 * user's text records asynchronously and fetches each record's images into files through Glide.
 */
package com.lanvolix.life_assistant.backup;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.lanvolix.life_assistant.backup.json.RecordInfo;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.RecordFile;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.repository.RepositoryManager;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public abstract class BaseBackup implements IBackup {

    /**
     * Returns at once because subscribeOn moves the work to the io scheduler; any error, including
     * an image load failure thrown inside the loop, ends the pass and is logged.
     */
    void init(Context context) {
        // 保存text+图片

        RepositoryManager.getTextRecordsRepository().getAll(Utils.getCurrentUserId(),
                        null,
                        Integer.MAX_VALUE,
                        0)
                .subscribeOn(Schedulers.io())
                .subscribe(records -> {

                    // 处理正常数据
                    for (TextRecord record : records) {

                        RecordInfo recordInfo = new RecordInfo();
                        recordInfo.setContent(record.getContent());

                        // 处理图片资源
                        List<RecordFile> images = record.getImages();
                        // A record with a null image list is skipped, while an empty list simply
                        // runs the inner loop zero times.
                        if (images == null) {
                            continue;
                        }
                        for (RecordFile image : images) {
                            // submit().get() blocks the thread delivering records until Glide
                            // returns the file or fails.
                            File imageFile = Glide.with(context)
                                    .asFile()
                                    .load(image.getUrl()).submit().get();
                        }
                    }
                }, e -> LogUtils.e("备份出现异常", e));
    }
}
