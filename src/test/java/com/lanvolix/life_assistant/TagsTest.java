package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.onIo;
import static com.lanvolix.life_assistant.AppSteps.text;
import static com.lanvolix.life_assistant.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.tag.TagFlowActivity;
import com.lanvolix.life_assistant.ui.tag.TagManagerActivity;
import com.lanvolix.life_assistant.ui.tag.TagSettingActivity;
import com.lanvolix.life_assistant.ui.tag.TagViewModel;
import com.lanvolix.life_assistant.ui.task.AddOrUpdateTRActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class TagsTest extends AppTestBase {

    /** The templates' tags: listed; rename (an empty name refused); delete. */
    @Test
    public void listRenameAndDeleteTags() {
        host.startApp();
        host.click("agree");
        AppSteps.signIn(host, server, "13900000801");
        // Another account's tag on this device is not listed.
        Tag others = new Tag();
        others.setName("别人的标签");
        others.setCreator(Utils.getCurrentUserId() + 1);
        onIo(() -> DatabaseManager.getInstance().getDB().tagDao().insertOrUpdate(others));
        host.click("Open navigation drawer");
        host.click("nav_tags");
        until(host, () -> host.top() instanceof TagManagerActivity && names().size() == 8);
        // Tags made in the same millisecond have no set order: take the first two rows shown.
        String renamed = names().get(0);
        String deleted = names().get(1);

        host.click(renamed);
        until(host, () -> host.top() instanceof TagSettingActivity && text(host, "name").equals(renamed));
        host.type("name", "");
        host.click("save");
        assertEquals(host.top().getString(R.string.toast_name_cant_be_null), AppSteps.lastToast());
        assertTrue(host.top() instanceof TagSettingActivity);
        host.type("name", "出差日志");
        host.type("desc", "外地的日子");
        host.click("save");
        until(host, () -> host.top() instanceof TagManagerActivity
                && host.screen().contains("name: 出差日志\ndesc: 外地的日子"));

        host.click(deleted);
        until(host, () -> host.top() instanceof TagSettingActivity && text(host, "name").equals(deleted));
        host.click("actions_del");
        host.click("确定");
        // It leaves the list once the server has deleted it.
        until(host, () -> host.top() instanceof TagManagerActivity && !names().contains(deleted));

        // Deleted by its local id, a tag leaves; the story with that id stays.
        Long localId = onIo(() -> DatabaseManager.getInstance().getDB().tagDao()
                .getByName(Utils.getCurrentUserId(), "出差日志").get(0).getLocalId());
        int stories = onIo(() -> DatabaseManager.getInstance().getDB().storyDao().getAll(Utils.getCurrentUserId()).size());
        onIo(() -> RepositoryManager.getTagRepository().delete(localId).blockingFirst());
        until(host, () -> !names().contains("出差日志"));
        assertEquals(stories, (int) onIo(() -> DatabaseManager.getInstance().getDB().storyDao()
                .getAll(Utils.getCurrentUserId()).size()));
    }

    /** A tag's records: pages of 20, pull to refresh, and the FAB writes one in the editor. */
    @Test
    public void tagFlowPagesRefreshesAndWrites() throws Exception {
        host.startApp();
        host.click("agree");
        AppSteps.signIn(host, server, "13900000802");
        // With the templates' two, 21 records carry 感悟, saved as the editor saves them.
        Tag insight = onIo(() -> DatabaseManager.getInstance().getDB().tagDao()
                .getByName(Utils.getCurrentUserId(), "感悟").get(0));
        for (int i = 0; i < 19; i++) {
            TextRecord record = new TextRecord();
            record.setSyncType("Add");
            record.setSecret(false);
            record.setType("MemoryFlash");
            record.setContent("感悟" + i);
            record.setTags(Collections.singletonList(insight));
            onIo(() -> RepositoryManager.getTextRecordsRepository().save(record).blockingFirst());
        }
        // As a tag of a record in the home list opens it.
        Bundle bundle = new Bundle();
        bundle.putLong("localTagId", insight.getLocalId());
        ActivityUtils.startActivity(bundle, TagFlowActivity.class);
        until(host, () -> host.top() instanceof TagFlowActivity && shownRecords() == 20);
        RecyclerView list = host.top().findViewById(R.id.event_list_view);
        list.scrollToPosition(19);
        until(host, () -> shownRecords() == 21);

        // Pulled at the top: the list reloads from its first page.
        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = host.top().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        until(host, () -> !swipe.isRefreshing() && String.valueOf(AppSteps.lastToast()).startsWith("刷新成功")
                && shownRecords() == 20);

        // The editor opens with no story chosen; the record written there heads the list.
        host.click("fab");
        assertTrue(host.top() instanceof AddOrUpdateTRActivity);
        assertFalse(host.top().getIntent().hasExtra("localStoryId"));
        host.type("content", "最新的感悟");
        host.click("感悟");
        host.click("save");
        until(host, () -> host.top() instanceof TagFlowActivity && list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString().equals("最新的感悟"));
    }

    /** The tags the manager lists, in order. */
    private List<String> names() {
        List<Tag> shown = new ViewModelProvider((TagManagerActivity) host.top()).get(TagViewModel.class)
                .getTagsLiveData().getValue();
        return shown == null ? new ArrayList<>() : shown.stream().map(Tag::getName).collect(Collectors.toList());
    }

    private int shownRecords() {
        RecyclerView list = host.top().findViewById(R.id.event_list_view);
        return list.getAdapter().getItemCount();
    }
}
