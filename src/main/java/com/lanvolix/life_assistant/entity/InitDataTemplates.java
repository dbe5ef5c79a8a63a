/*
 * Builds a starter set of stories, tags and records and writes it into the local database for the
 * current user. getDefaultTemplate fills an InitDataTemplate. init takes any template, does its
 * work on the RxJava io scheduler, and reports Success or Fail to a Callback on the Android main
 * thread. Stories and tags are resolved first, reusing rows the user already has with the same
 * name. This order matters because records then look them up by name in those lists to get the
 * local ids for their story link and their TextRecordTag rows.
 */
package com.lanvolix.life_assistant.entity;

import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.MyDatabase;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.TextRecordTag;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitDataTemplates {

    /**
     * Seven stories, eight tags and two records; both records name story 认知 and tag 感悟, which
     * appear in the lists above.
     */
    public static InitDataTemplate getDefaultTemplate() {
        InitDataTemplate template = new InitDataTemplate();
        template.setTitle("通用 - 男士");
        template.setSubtitle("");

        template.addStory("全家福", "一家人开开心心比什么都重要");
        template.addStory("工作", "劳动最光荣");
        template.addStory("生活", "生活不止有眼前的苟且，还有诗和远方！");
        template.addStory("学习", "好好学习，天天向上");
        template.addStory("认知", "人生的高度取决于认知的高度，所以我们要提高认知");
        template.addStory("朋友", "朋友一生一起走");
        template.addStory("游戏", "我的上分日记");

        template.addTag("父母");
        template.addTag("兄弟姐妹");
        template.addTag("晋升");
        template.addTag("考试");
        template.addTag("出差");
        template.addTag("王者荣耀");
        template.addTag("幸福");
        template.addTag("感悟");

        template.addRecord("我谈过最长的恋爱，就是自恋，我爱自己，没有情敌。", null, "认知", new String[]{"感悟"});
        template.addRecord("我们不会凭空获得智慧。我们必须亲自走过一段旅程后，才能靠自己发现智慧，这段旅程只能靠自己走完，没有人可以代替你走，也没有人可以帮你缩短行程。", null, "认知", new String[]{"感悟"});

        return template;
    }

    public static void init(InitDataTemplate template, Callback callback) {
        // Any exception thrown inside, such as a failed cast of a map value, reaches the error
        // handler and is reported as Fail with its message.
        Observable.fromCallable(() -> {
                    // Every new story, tag and record is stamped with this creator id and the sync
                    // type Add.
                    Long currentUserId = Utils.getCurrentUserId();
                    MyDatabase db = DatabaseManager.getInstance().getDB();

                    // 添加数据
                    List<Story> stories = new ArrayList<>();
                    for (Map<String, Object> objectMap : template.getStories()) {
                        Story story = new Story();
                        story.setName((String) objectMap.get("name"));
                        story.setDesc((String) objectMap.get("desc"));
                        story.setCreator(currentUserId);
                        story.setSyncType("Add");

                        // 已经存在，就直接使用已有的
                        List<Story> byNames = db.storyDao().getByName(currentUserId, story.getName());
                        // When several stories share the name, the first one returned is reused;
                        // otherwise the new story is saved and kept, so the list gets exactly one
                        // entry per template story.
                        if (byNames != null && !byNames.isEmpty()) {
                            stories.add(byNames.get(0));
                        } else {
                            RepositoryManager.getStoryRepository().saveToLocal(story);
                            stories.add(story);
                        }
                    }

                    List<Tag> tags = new ArrayList<>();
                    for (Map<String, Object> objectMap : template.getTags()) {
                        Tag tag = new Tag();
                        tag.setName((String) objectMap.get("name"));
                        tag.setSyncType("Add");
                        tag.setCreator(currentUserId);

                        // 已经存在，就直接使用已有的
                        List<Tag> byNames = db.tagDao().getByName(currentUserId, tag.getName());
                        // Same reuse rule as for stories: an existing tag of this user with the
                        // same name wins over creating a new one.
                        if (byNames != null && !byNames.isEmpty()) {
                            tags.add(byNames.get(0));
                        } else {
                            RepositoryManager.getTagRepository().saveToLocal(tag);
                            tags.add(tag);
                        }
                    }

                    for (Map<String, Object> objectMap : template.getRecords()) {
                        TextRecord record = new TextRecord();
                        record.setContent((String) objectMap.get("content"));
                        record.setSyncType("Add");
                        record.setCreator(currentUserId);

                        // storyName 存在就关联过去
                        String storyName = (String) objectMap.get("storyName");
                        // A blank or missing story name leaves the record without a story, and so
                        // does a name with no match in the list.
                        if (!StringUtils.isTrimEmpty(storyName)) {
                            Story storyByName = getStoryByName(stories, storyName);
                            if (storyByName != null) {
                                // The story id is set before saving so it is written together with
                                // the record.
                                record.setLocalStoryId(storyByName.getLocalId());
                            }
                        }
                        RepositoryManager.getTextRecordsRepository().saveToLocal(record);

                        // tagName 存在关联
                        String[] tagNames = (String[]) objectMap.get("tagNames");
                        // Tag links need the record's local id, so they are written only when
                        // saving left one on the record, and names with no match are skipped. For
                        // example, tagNames {感悟} gives one TextRecordTag row joining that tag's
                        // local id and this record's.
                        if (record.getLocalId() != null && tagNames != null && tagNames.length > 0) {
                            for (String tagName : tagNames) {
                                Tag tagByName = getTagByName(tags, tagName);
                                if (tagByName != null) {
                                    TextRecordTag recordTag = new TextRecordTag();
                                    recordTag.setLocalTagId(tagByName.getLocalId());
                                    recordTag.setLocalRecordId(record.getLocalId());
                                    db.textRecordTagDao().insertOrUpdate(recordTag);
                                }
                            }
                        }
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.result(ResultCodes.Success, "初始化成功"),
                        error -> callback.result(ResultCodes.Fail, error.getMessage()));
    }

    /**
     * Linear scan that returns the first story whose name equals storyName ignoring case, or null
     * if none matches; a story with a null name never matches.
     */
    private static Story getStoryByName(List<Story> stories, String storyName) {
        for (Story story : stories) {
            if (storyName.equalsIgnoreCase(story.getName())) {
                return story;
            }
        }
        return null;
    }

    /**
     * Same case-insensitive first-match lookup, over the tag list.
     */
    private static Tag getTagByName(List<Tag> tags, String tagName) {
        for (Tag tag : tags) {
            if (tagName.equalsIgnoreCase(tag.getName())) {
                return tag;
            }
        }
        return null;
    }
}
