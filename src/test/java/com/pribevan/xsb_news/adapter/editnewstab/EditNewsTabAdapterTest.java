/*
 * Robolectric tests that drive the channel editor adapter through a real four-column RecyclerView
 * grid: rows are read back as text, clicks and long clicks go to item views, and drags are
 * synthesised as touch events. Each test starts from four subscribed tabs, with the third
 * collapsed, two recommended tabs, and the second tab current. Tests attach the grid only after
 * any extra setup, and they idle the main looper after every action so posted updates and
 * animations settle before the asserts.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import static com.pribevan.xsb_news.adapter.editnewstab.EditNewsTabExample.rows;
import static com.pribevan.xsb_news.adapter.editnewstab.EditNewsTabExample.tabs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditNewsTabAdapterTest {
    /**
     * Records each open callback as the position and tab name, for example "1 要闻".
     */
    private final List<String> opened = new ArrayList<>();
    /**
     * The adapter edits these lists in place, so tests read them back after edits to check the
     * order.
     */
    private final List<NewsTab> my = tabs("头条", "要闻", "本地", "体育");
    private final List<NewsTab> rec = tabs("财经", "科技");
    /**
     * The callback gets the tab's index in the subscribed list, not its adapter position.
     */
    private final EditNewsTabAdapter adapter = new EditNewsTabAdapter((position, tab) -> opened.add(position + " " + tab.name));
    private Activity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // The tab at adapter position 3 is collapsed, so it shows no delete icon, ignores long
        // press and cannot be a drag target.
        my.get(2).collapsed = true;
        adapter.setData(my, rec);
        // Tab index 1 is current; it sits at adapter position 2, after the header row.
        adapter.setCurrentPos(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show() {
        // Called inside each test, after any extra configuration such as setEditCity, so the first
        // layout reflects it.
        grid = EditNewsTabExample.show(activity, adapter);
    }

    private View view(int position, int id) {
        // Only works for laid-out positions; findViewHolderForAdapterPosition returns null for
        // others.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void click(int position, int id) {
        view(position, id).performClick();
        // Runs posted main-looper tasks so the adapter's updates are laid out before the next
        // lookup.
        idle(0);
    }

    private int color(int position) {
        return ((TextView) view(position, R.id.id_channel_title)).getCurrentTextColor();
    }

    private static void idle(int millis) {
        // Advances Robolectric's paused main-looper clock and runs the tasks that fall due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; coordinates are relative to the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(100);
    }

    /** Long press on a tab, then move it in steps until it is a little past another row's centre and bottom. */
    private void drag(int from, int to) {
        View source = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        // Starts at the centre of the source row.
        float x = (source.getLeft() + source.getRight()) / 2f, y = (source.getTop() + source.getBottom()) / 2f;
        // Horizontal offset between the centres plus 4px; a source spanning 0..100 and a target
        // spanning 100..200 give (200+100-0-100)/2+4 = 104.
        float dx = (target.getLeft() + target.getRight() - source.getLeft() - source.getRight()) / 2f + 4;
        // Measured between the bottoms, so with equal row heights the pointer ends 4px below the
        // target's centre.
        float dy = target.getBottom() - source.getBottom() + 4;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Holding for 600 ms passes the platform long-press timeout, so the long click fires
        // before any movement.
        idle(600);
        // Four equal steps feed the touch handling intermediate move events instead of one jump.
        for (int step = 1; step <= 4; step++)
            touch(MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        // Lets the drop animation finish and the drag end before the asserts.
        idle(1000);
    }

    private List<String> names(List<NewsTab> tabs) {
        List<String> names = new ArrayList<>();
        for (NewsTab tab : tabs)
            names.add(tab.name);
        return names;
    }

    @Test
    public void showsHeadersAndChannelsWithCurrentTabInThemeColour() {
        show();
        // Header at 0, subscribed tabs at 1 to 4, recommended header at 5, recommended tabs at 6
        // and 7; the header's visible texts are joined with spaces.
        assertEquals(asList("我的频道 点击进入频道 编辑", "头条", "要闻", "本地", "体育", "推荐频道", "财经", "科技"), rows(grid));
        // Position 2 holds the current tab, index 1.
        assertEquals(activity.getColor(R.color.color_normal_theme), color(2));
        // The tab at position 1 is not current and uses the important text colour.
        assertEquals(activity.getColor(R.color.color_text_color_important), color(1));
    }

    @Test
    public void editButtonTogglesEditMode() {
        show();
        click(0, R.id.id_edit_mode);
        // In edit mode every subscribed tab shows a delete icon except the collapsed one at
        // position 3.
        assertEquals(asList("我的频道 拖拽可以排序 完成", "头条 x", "要闻 x", "本地", "体育 x"), rows(grid).subList(0, 5));
        click(0, R.id.id_edit_mode);
        assertEquals(asList("我的频道 点击进入频道 编辑", "头条", "要闻", "本地", "体育"), rows(grid).subList(0, 5));
    }

    @Test
    public void tapOnSubscribedTabOpensIt() {
        show();
        click(2, R.id.id_channel_title);
        // Reports list index 1, not adapter position 2, and leaves the order unchanged.
        assertEquals(asList("1 要闻"), opened);
        assertEquals(asList("头条", "要闻", "本地", "体育"), names(my));
    }

    @Test
    public void tapInEditModeRemovesTabToHeadOfRecommended() {
        show();
        click(0, R.id.id_edit_mode);
        // In edit mode a tap on a subscribed tab removes it to the head of the recommended list;
        // the rows after it shift up by one.
        click(1, R.id.id_channel_title);
        // Position 3 now holds 体育; its delete icon moves it to the head of the recommended list,
        // ahead of 头条.
        click(3, R.id.id_delete_icon);
        // Position 2 is now the collapsed 本地, so the tap neither removes nor opens it.
        click(2, R.id.id_channel_title);
        assertEquals(asList("我的频道 拖拽可以排序 完成", "要闻 x", "本地", "推荐频道", "体育", "头条", "财经", "科技"), rows(grid));
        assertEquals(asList("体育", "头条", "财经", "科技"), names(rec));
        assertTrue(opened.isEmpty());
    }

    @Test
    public void tapOnRecommendedTabAddsItAtEndOfSubscribed() {
        show();
        // Position 7 is the second recommended tab; it is appended to the subscribed list, pushing
        // the recommended header to 6, and nothing opens.
        click(7, R.id.id_channel_title);
        assertEquals(asList("我的频道 点击进入频道 编辑", "头条", "要闻", "本地", "体育", "科技", "推荐频道", "财经"), rows(grid));
        assertTrue(opened.isEmpty());
    }

    @Test
    public void longPressTurnsOnEditModeExceptOnCollapsedTab() {
        show();
        // Position 3 is the collapsed tab, so its long click leaves edit mode off.
        view(3, R.id.id_channel_title).performLongClick();
        idle(0);
        assertEquals("我的频道 点击进入频道 编辑", rows(grid).get(0));
        // A long click on an ordinary tab switches the header to edit mode.
        view(1, R.id.id_channel_title).performLongClick();
        idle(0);
        assertEquals("我的频道 拖拽可以排序 完成", rows(grid).get(0));
    }

    @Test
    public void dragReordersSubscribedTabsButNotOntoCollapsedTabOrHeader() {
        show();
        click(0, R.id.id_edit_mode);
        // Clearing the log isolates the lines written during this drag.
        ShadowLog.clear();
        drag(1, 2);
        // Dropping position 1 onto 2 swaps the first two subscribed tabs.
        assertEquals(asList("要闻", "头条", "本地", "体育"), names(my));
        // Log lines starting with the marker carry tab names after their first 12 characters, and
        // together they must match the new subscribed order.
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.startsWith("----------->"))
                logged.add(item.msg.substring(12));
        assertEquals(names(my), logged);
        // The target at 3 is the collapsed tab, so the drop is refused.
        drag(2, 3);
        // The target at 5 is the recommended header, whose view type differs from a tab's, so the
        // drop is refused.
        drag(2, 5);
        assertEquals(asList("要闻", "头条", "本地", "体育"), names(my));
        // Delete icons follow the swapped tabs, and the collapsed 本地 still has none.
        assertEquals(asList("我的频道 拖拽可以排序 完成", "要闻 x", "头条 x", "本地", "体育 x", "推荐频道"), rows(grid).subList(0, 6));
    }

    @Test
    public void cityModeShowsOnlyMyChannelsDimsDisabledOnesAndOpensOnTap() {
        my.get(1).enabled = false;
        my.get(3).enabled = false;
        // City mode is set before show, so the first layout already uses it.
        adapter.setEditCity();
        show();
        // City mode shows a single header with its own hint and no recommended section.
        assertEquals(asList("长按拖拽可以排序", "头条", "要闻", "本地", "体育"), rows(grid));
        assertEquals(activity.getColor(R.color.color_normal_theme), color(2));
        int important = activity.getColor(R.color.color_text_color_important);
        assertEquals(important, color(1));
        // A disabled tab keeps the important colour's RGB with alpha scaled by 0.3: round(255*0.3)
        // = 77 in the top byte.
        assertEquals(Math.round(0xFF * 0.3f), color(4) >>> 24);
        assertEquals(important & 0xFFFFFF, color(4) & 0xFFFFFF);
        // In city mode a tap opens the tab, reporting index 0.
        click(1, R.id.id_channel_title);
        // A long press in city mode does not change what a tap does.
        view(1, R.id.id_channel_title).performLongClick();
        idle(0);
        click(1, R.id.id_channel_title);
        // Both taps opened the same tab, so nothing was removed or reordered.
        assertEquals(asList("0 头条", "0 头条"), opened);
    }
}
