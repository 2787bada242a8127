/*
 * Robolectric tests for the study-video screens. SelectVideoActivity is driven through its three
 * grids (press, grade, course) and must pass the choice as extras to VideoListActivity.
 * VideoListActivity loads pages of videos from the replacement server, opens the player on a tap,
 * or shows a toast when there is no network. VideoPlayActivity is tested for its title, duration,
 * seek bar, auto-hiding bars, play button, back button and its single progress timer. Helpers
 * simulate grid picks, a pull-up drag on the list, taps and row counts that ignore header and
 * footer views.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallelio.childLauncher.ui.activity.SelectVideoActivity;
import com.rallelio.childLauncher.ui.activity.VideoListActivity;
import com.rallelio.childLauncher.ui.activity.VideoPlayActivity;
import com.rallelio.childLauncher.ui.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Study videos: choose a course, the video list (replacement server), the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    private Application app;
    private String server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server's URL is kept because the expected videoUrl extras are built from it.
        server = TestSupport.useServer(app).url();
    }

    @Test
    public void chooseCourseOpensVideoList() {
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        pick(activity, R.id.gridView1, 0);
        pick(activity, R.id.gridView2, 0);
        // Picks the first press, the first grade and the second course, so the extras below are
        // the values the grids hold at those positions.
        pick(activity, R.id.gridView3, 1);
        GridView courses = activity.findViewById(R.id.gridView3);
        // Builds a fresh row for position 1 from the adapter. Its text color shows that the
        // adapter marks the chosen course as #f6f6f6.
        TextView chosen = courses.getAdapter().getView(1, null, courses).findViewById(R.id.gr_item);
        assertEquals(Color.parseColor("#f6f6f6"), chosen.getCurrentTextColor());

        activity.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("人教版", next.getStringExtra("press"));
        assertEquals("小学一年级", next.getStringExtra("grade"));
        assertEquals("数学", next.getStringExtra("course"));
    }

    @Test
    public void okWithoutAChoiceToastsWhichIsMissing() {
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        View ok = activity.findViewById(R.id.tv_ok);
        ok.performClick();
        assertEquals("请选择教材", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.gridView1, 0);
        ok.performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        // Even with press and grade chosen, the missing course still blocks. Each press of OK
        // names only the first missing choice, in the order press, grade, course.
        pick(activity, R.id.gridView2, 4);
        ok.performClick();
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listShowsVideosAndLoadsNextPageOnPullUp() {
        // Empty grade and course match every video of the press on the replacement server: 14, 10 a page.
        VideoListActivity activity = openList("人教版", "", "");
        ListView listView = ((PullToRefreshListView) activity.findViewById(R.id.video_list)).getRefreshableView();
        TestSupport.waitFor(() -> rows(listView) == 10);
        // The answer may come before setup() returns, so the dialog is checked as shown, then closed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first data row sits right after the header views, at index getHeaderViewsCount().
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        assertEquals("第一课 天地人", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("08:35", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // The pull-up asks for the next page. The remaining 4 of the 14 videos bring the total to
        // 14.
        pullUp((PullToRefreshListView) activity.findViewById(R.id.video_list));
        TestSupport.waitFor(() -> rows(listView) == 14);
    }

    @Test
    public void tapPlaysTheTappedVideoBelowTheHeaderRowOrToastsWithoutNetwork() {
        VideoListActivity activity = openList("人教版", "小学一年级", "语文");
        ListView listView = ((PullToRefreshListView) activity.findViewById(R.id.video_list)).getRefreshableView();
        TestSupport.waitFor(() -> rows(listView) == 3);
        // The third and last of the 3 data rows. With one header, last = 1 + 2 = 3, used as both
        // position and id.
        int last = listView.getHeaderViewsCount() + 2;
        listView.performItemClick(listView.getAdapter().getView(last, null, listView), last, last);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server + "/files/video/v3.mp4", play.getStringExtra("videoUrl"));
        // The player's title is press, grade and course joined with "-".
        assertEquals("人教版-小学一年级-语文", play.getStringExtra("title"));

        // With no active network the same tap must only toast, and start no activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        listView.performItemClick(listView.getAdapter().getView(last, null, listView), last, last);
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playerPlaysTogglesBarsPausesSeeksAndGoesBack() {
        String url = server + "/files/video/v1.mp4";
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("title", "人教版-小学一年级-语文")
                .putExtra("videoUrl", url);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoview);
        ShadowVideoView player = shadowOf(video);
        assertEquals(url, player.getVideoPath());
        assertEquals("人教版-小学一年级-语文", text(activity, R.id.tv_title));
        player.setDuration(90000);
        // Preparing with a 90000 ms duration starts playback and shows 90 s as "01:30".
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertEquals("01:30", text(activity, R.id.total_time));

        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Seek progress is on a 0–100 scale: 40 gives 40% of 90000 = 36000 ms, shown as "00:36"
        // once the looper runs.
        drag.onProgressChanged(seekBar, 40, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(36000, video.getCurrentPosition());
        TestSupport.waitFor(() -> "00:36".equals(text(activity, R.id.play_time)) && seekBar.getProgress() == 40);

        View top = activity.findViewById(R.id.top_layout);
        View bottom = activity.findViewById(R.id.bottom_layout);
        // Each tap toggles both bars. The second tap shows them again.
        tap(video);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        tap(video);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The shown bars hide by themselves: 6 s of looper time is enough for the top bar to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, top.getVisibility());

        ImageView playButton = activity.findViewById(R.id.play_btn);
        playButton.performClick();
        assertFalse(video.isPlaying());
        // After a pause the button shows video_pause, and after playing again it shows
        // video_start, as the code maps them.
        assertEquals(R.mipmap.video_pause, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        playButton.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.mipmap.video_start, shadowOf(playButton.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.rl_back).performClick();
        // Back stops the video before finishing the activity.
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerRunsOneProgressTimerAndEndsItOnDestroy() {
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("videoUrl", server + "/files/video/v1.mp4");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        ShadowVideoView player = shadowOf((VideoView) controller.get().findViewById(R.id.videoview));
        player.setDuration(90000);
        // Snapshot of the existing timer threads. Only threads that appear after the two
        // onPrepared calls count as this player's.
        Set<Thread> timers = timerThreads();
        player.getOnPreparedListener().onPrepared(null);
        player.getOnPreparedListener().onPrepared(null);
        Set<Thread> started = timerThreads();
        started.removeAll(timers);
        // Preparing twice must not start a second timer: exactly 1 new thread is expected.
        assertEquals(1, started.size());
        controller.pause().stop().destroy();
        // Destroying the activity must end that timer's thread.
        TestSupport.waitFor(() -> !started.iterator().next().isAlive());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number by default, which is how
            // they are found here.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private VideoListActivity openList(String press, String grade, String course) {
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("press", press)
                .putExtra("grade", grade).putExtra("course", course);
        // Empty strings are passed as they are. The list test relies on empty grade and course
        // matching every video of the press.
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    /** Scrolls to the last row, then drags the list up past its footer and lets go. */
    private static void pullUp(PullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        listView.setSelection(listView.getCount() - 2); // the footer row can't be selected
        // 100 ms of looper time lets the list settle at the selected row before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Starts 10 px above the bottom edge at mid-width. Ten moves of 40 px give a 400 px drag,
        // and the up event ends at y - 400.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    private static int rows(ListView listView) {
        // The adapter's count includes the ListView's header and footer views, so both are
        // subtracted. With one header, one footer and a count of 12, there are 10 rows.
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private static void pick(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // Clicks with a freshly built view for that position, using the position as the id as
        // well.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** A tap on the video, then time for the bars' slide to end. */
    private static void tap(View video) {
        // Only an ACTION_UP is dispatched, which the video's touch handling is expected to treat
        // as a tap. One second of looper time lets the slide animation finish.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
