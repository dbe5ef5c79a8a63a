/*
 * Signs in so that the screens have a user and the template data, then opens every activity that
 * the manifest declares, one at a time. Folder and story-setting screens get the local id of
 * template story 认知, and tag screens get that of tag 感悟, read from the database first. Each
 * activity must come to the top with its content layout shown at a size greater than zero. It is
 * then finished and allowed to settle before the next one starts.
 */
package com.lanvolix.life_assistant;

import static com.lanvolix.life_assistant.AppSteps.onIo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.ui.folder.FolderActivity;
import com.lanvolix.life_assistant.ui.home.HomeFragment;
import com.lanvolix.life_assistant.ui.story.StorySettingActivity;
import com.lanvolix.life_assistant.ui.tag.TagFlowActivity;
import com.lanvolix.life_assistant.ui.tag.TagSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestBase {

    /** The home fragment and every activity the manifest declares open with their layouts. */
    @Test
    public void everyScreenOpens() throws Exception {
        MainActivity main = host.startApp();
        host.click("agree");
        AppSteps.signIn(host, server, "13900000901");
        // The primary navigation fragment is the one the nav host shows now.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(home instanceof HomeFragment && home.getView().isShown());

        // The ids the story and tag screens are opened with.
        long storyId = onIo(() -> DatabaseManager.getInstance().getDB().storyDao()
                .getByName(Utils.getCurrentUserId(), "认知").get(0).getLocalId());
        long tagId = onIo(() -> DatabaseManager.getInstance().getDB().tagDao()
                .getByName(Utils.getCurrentUserId(), "感悟").get(0).getLocalId());
        Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills activities with every activity the app's manifest declares,
        // MainActivity included.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo activity : activities) {
            // NEW_TASK is needed because the start comes from the Application, not from an
            // activity.
            Intent intent = new Intent().setClassName(app, activity.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity.name.equals(FolderActivity.class.getName())
                    || activity.name.equals(StorySettingActivity.class.getName())) {
                intent.putExtra("localStoryId", storyId);
            } else if (activity.name.equals(TagFlowActivity.class.getName())
                    || activity.name.equals(TagSettingActivity.class.getName())) {
                intent.putExtra("localTagId", tagId);
            }
            app.startActivity(intent);
            host.settle(300);
            assertEquals(activity.name, host.top().getClass().getName());
            // The first child of android.R.id.content is the layout the activity set as its
            // content view.
            View layout = ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(activity.name + " shows nothing", layout != null && layout.isShown()
                    && layout.getWidth() > 0 && layout.getHeight() > 0);
            // Each screen is finished before the next starts, so host.top() always belongs to the
            // current one.
            host.top().finish();
            host.settle(100);
        }
    }
}
