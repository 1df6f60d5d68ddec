/*
 * Drives MainActivity under Robolectric through its tabs, range setting, draws, resets, History
 * taps, back presses, recreation and interstitial ads, then checks what the views, dialogs, toasts
 * and logs show. Each test starts from a fresh activity built by start, with the default range 1
 * to 30. Helpers click a view and then idle the main looper, so posted work has finished before a
 * test reads text, the latest dialog or a History cell. A cell's position is the number minus the
 * range start, so with start 1 the number n sits at n - 1. Ad activity is counted from log lines
 * under the tag InterstitialAd.
 */
package com.renbeno.randomnumberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so its views and pager
        // fragments exist; the controller is kept so recreate can be used later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void startsWithThreeTabsSettingFirstAndRequestsAnAd() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Setting", tabs.getTabAt(0).getText());
        assertEquals("Play", tabs.getTabAt(1).getText());
        assertEquals("History", tabs.getTabAt(2).getText());
        assertEquals(0, pager().getCurrentItem());
        // A single loadAd right after start means an interstitial is requested before any draw.
        assertEquals(1, adLog("loadAd"));
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.showedToast(ShadowToast.getTextOfLatestToast()));
        // Idling 2100 ms lets the two-second window of the first press run out, so the next press
        // only shows the toast again, and the third press, right after it, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingARangeResetsTheRoundAndSwitchesToPlay() {
        setRange("5", "9");
        AlertDialog done = latestDialog();
        assertEquals(activity.getString(R.string.setting_done), message(done));
        // The negative button closes the done dialog; only after it and an idle is the pager on
        // Play and the History grid rebuilt.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, pager().getCurrentItem());
        assertEquals(": )", text(R.id.resultTextView));
        assertEquals(5, history().getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertFalse(cell(i).isSelected());
            assertEquals(String.valueOf(5 + i), cell(i).getText().toString());
        }
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            drawn.add(draw());
        }
        // Five draws over a five-number range must give each number exactly once.
        assertEquals(Set.of(5, 6, 7, 8, 9), drawn);
    }

    @Test
    public void badRangesShowTheirErrorsAndKeepTheRange() {
        // Each row holds the start text, the end text and the expected error: an empty or
        // non-numeric start, or an end too large for an int, gives error2, while an end that is
        // not above the start gives error1.
        String[][] cases = {{"", "9", "error2"}, {"9", "5", "error1"}, {"7", "7", "error1"}, {"-", "9", "error2"}, {"1", "99999999999", "error2"}};
        for (String[] c : cases) {
            setRange(c[0], c[1]);
            int error = c[2].equals("error1") ? R.string.error1 : R.string.error2;
            assertEquals(activity.getString(error), message(latestDialog()));
            // After every failed case the range is still the default 1 to 30.
            assertEquals(1, activity.startNum);
            assertEquals(30, activity.endNum);
        }
    }

    @Test
    public void drawGivesEachNumberOnceWithItsTimeAndMarksIt() {
        setRange("1", "3");
        // The pager is moved to History and back to Play before drawing, and draws must still mark
        // the History cells.
        pager().setCurrentItem(1);
        pager().setCurrentItem(2);
        pager().setCurrentItem(1);
        idle();
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            int number = draw();
            assertTrue(drawn.add(number));
            // The time must be three slash-separated and three colon-separated two-digit groups.
            assertTrue(text(R.id.timeResultTextView).matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertTrue(cell(number - 1).isSelected());
        }
        activity.findViewById(R.id.randomBtn).performClick();
        // Once all three numbers are out, another draw shows allItemOut instead of a number.
        assertEquals(activity.getString(R.string.allItemOut), message(latestDialog()));
    }

    @Test
    public void tenthDrawShowsTheInterstitialAndRequestsTheNext() {
        // With the default 30 numbers, nine draws show no ad; the tenth shows one and a second
        // loadAd follows it, and the next nine draws show nothing more.
        for (int i = 0; i < 9; i++) {
            draw();
        }
        assertEquals(0, adLog("show"));
        draw();
        assertEquals(1, adLog("show"));
        assertEquals(2, adLog("loadAd"));
        for (int i = 0; i < 9; i++) {
            draw();
        }
        assertEquals(1, adLog("show"));
    }

    @Test
    public void resetAsksFirstThenClearsTheRound() {
        setRange("1", "3");
        int number = draw();
        activity.findViewById(R.id.resetBtn).performClick();
        AlertDialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.resetMsg), message(confirm));
        // Declining the confirm keeps the drawn number on screen and marked in the grid.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(String.valueOf(number), text(R.id.resultTextView));
        assertTrue(cell(number - 1).isSelected());

        activity.findViewById(R.id.resetBtn).performClick();
        // Confirming clears the result text and all marks, so all three numbers can be drawn
        // again.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(": )", text(R.id.resultTextView));
        for (int i = 0; i < 3; i++) {
            assertFalse(cell(i).isSelected());
        }
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            drawn.add(draw());
        }
        assertEquals(3, drawn.size());
    }

    @Test
    public void redrawReturnsOnlyTheCurrentNumberToThePool() {
        setRange("1", "3");
        // A redraw before anything is drawn leaves the result at ": )".
        activity.findViewById(R.id.resetOnlyBtn).performClick();
        idle();
        assertEquals(": )", text(R.id.resultTextView));

        int first = draw();
        // A redraw swaps the current number for another one and unmarks the first, which puts it
        // back in the pool.
        activity.findViewById(R.id.resetOnlyBtn).performClick();
        idle();
        int second = Integer.parseInt(text(R.id.resultTextView));
        assertNotEquals(first, second);
        assertFalse(cell(first - 1).isSelected());
        assertTrue(cell(second - 1).isSelected());

        draw();
        draw();
        // By now all three numbers are marked, so a redraw has nothing to swap in and shows
        // allItemOut.
        activity.findViewById(R.id.resetOnlyBtn).performClick();
        assertEquals(activity.getString(R.string.allItemOut), message(latestDialog()));
    }

    @Test
    public void historyTapMarksAndUnmarksNumbersForTheRound() {
        assertEquals(30, history().getAdapter().getItemCount());
        assertFalse(cell(0).isSelected());
        setRange("1", "3");
        // Tapping an unmarked cell marks number 2 as out, so the two draws can only give 1 and 3.
        cell(1).performClick();
        idle();
        assertTrue(cell(1).isSelected());
        int first = draw();
        int second = draw();
        assertEquals(Set.of(1, 3), Set.of(first, second));
        activity.findViewById(R.id.randomBtn).performClick();
        assertEquals(activity.getString(R.string.allItemOut), message(latestDialog()));

        // Tapping a marked cell unmarks it and returns that number to the pool, so it is the only
        // number the next draw can give.
        cell(first - 1).performClick();
        idle();
        assertFalse(cell(first - 1).isSelected());
        assertEquals(first, draw());

        // The same holds after that number has been drawn again.
        cell(first - 1).performClick();
        idle();
        assertEquals(first, draw());
    }

    @Test
    public void recreatedActivityStillDrawsMarksAndSetsTheRange() {
        // Recreating while on History checks that the new fragments still reach the recreated
        // activity: a tap marks cell 0 and a draw marks its own cell.
        recreateOnPage(2);
        cell(0).performClick();
        idle();
        assertTrue(cell(draw() - 1).isSelected());
        assertTrue(cell(0).isSelected());

        // Recreating on Play checks that setting a range still works and rebuilds the grid with
        // three cells.
        recreateOnPage(1);
        setRange("1", "3");
        assertEquals(activity.getString(R.string.setting_done), message(latestDialog()));
        assertEquals(3, history().getAdapter().getItemCount());
    }

    private void recreateOnPage(int page) {
        pager().setCurrentItem(page);
        controller.recreate();
        // controller.get() returns the new instance after recreate, so the field must be
        // refreshed, or the helpers would read the old views.
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper, so dialogs, page switches and adapter updates
        // posted by clicks are done before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setRange(String start, String end) {
        ((EditText) activity.findViewById(R.id.startEditText)).setText(start);
        ((EditText) activity.findViewById(R.id.endEditText)).setText(end);
        activity.findViewById(R.id.settingBtn).performClick();
        idle();
    }

    private int draw() {
        activity.findViewById(R.id.randomBtn).performClick();
        idle();
        // Throws NumberFormatException if the result still reads ": )".
        return Integer.parseInt(text(R.id.resultTextView));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private RecyclerView history() {
        return activity.findViewById(R.id.historyRecyclerView);
    }

    private TextView cell(int position) {
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, which
        // makes this line throw.
        return (TextView) history().findViewHolderForAdapterPosition(position).itemView;
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.contentViewPager);
    }

    private int adLog(String prefix) {
        int count = 0;
        // Counts the entries whose message starts with the prefix, such as "loadAd" or "show".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }
}
