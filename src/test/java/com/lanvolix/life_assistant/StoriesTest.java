package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.text;
import static com.lanvolix.life_assistant.AppSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.ui.story.StoryActivity;
import com.lanvolix.life_assistant.ui.story.StorySettingActivity;
import com.lanvolix.life_assistant.ui.story.StoryViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StoriesTest extends AppTestBase {

    /** The templates' stories: most records first; rename (an empty name refused); delete. */
    @Test
    public void listRenameAndDeleteStories() {
        host.startApp();
        host.click("agree");
        AppSteps.signIn(host, server, "13900000701");
        host.click("Open navigation drawer");
        host.click("nav_story");
        // 认知 holds the templates' two records, the others none: it comes first, under the title.
        until(host, () -> host.top() instanceof StoryActivity && names().size() == 7
                && host.screen().contains("故事\nname: 认知\n"));

        // The others are tied, and stories made in the same millisecond have no set order.
        String renamed = names().get(1);
        String deleted = names().get(2);
        host.click(renamed);
        until(host, () -> host.top() instanceof StorySettingActivity && text(host, "name").equals(renamed));
        host.type("name", " ");
        host.click("save");
        assertEquals(host.top().getString(R.string.toast_name_cant_be_null), AppSteps.lastToast());
        assertTrue(host.top() instanceof StorySettingActivity);
        host.type("name", "游戏人生");
        host.type("desc", "周末才玩");
        host.click("save");
        until(host, () -> host.top() instanceof StoryActivity
                && host.screen().contains("name: 游戏人生\ndesc: 周末才玩"));

        host.click(deleted);
        until(host, () -> host.top() instanceof StorySettingActivity && text(host, "name").equals(deleted));
        host.click("actions_del");
        host.click("确定");
        // It leaves the list once the server has deleted it.
        until(host, () -> host.top() instanceof StoryActivity && !names().contains(deleted));
    }

    /** The stories the list shows, in order. */
    private List<String> names() {
        List<Story> shown = new ViewModelProvider((StoryActivity) host.top()).get(StoryViewModel.class)
                .getStoryLiveData().getValue();
        return shown == null ? new ArrayList<>() : shown.stream().map(Story::getName).collect(Collectors.toList());
    }
}
