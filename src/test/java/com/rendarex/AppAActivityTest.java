/*
 * Robolectric tests of AppAActivity: tab switching, the two-press back exit, the idiom card, the
 * season lists, the idiom overlay and the settings actions. Each test gets a fresh activity from
 * start and acts through click, which clicks and then drains the main looper before the asserts
 * read the screen.
 */
package com.rendarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.djing.cyxqk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppAActivityTest {
    private AppAActivity activity;

    @Before
    public void start() {
        // setup runs create, start, resume and visible, so views are clickable; a new activity per
        // test stops a counted back press from carrying over.
        activity = Robolectric.buildActivity(AppAActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The main looper runs posted work only when idled, so without this the click's fragment
        // commits would not yet show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int iconOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchFragmentsAndIconsAndBackNeedsTwoPresses() {
        int[] tabs = {R.id.L, R.id.M, R.id.N};
        int[] icons = {R.id.I, R.id.J, R.id.K};
        int[] selected = {R.drawable.a, R.drawable.c, R.drawable.e};
        int[] normal = {R.drawable.b, R.drawable.d, R.drawable.f};
        int[] fragmentViews = {R.id.v, R.id.g, R.id.F};
        // Counting down from index 2 makes every click a change of tab, so index 0 is checked
        // after another tab was shown, not only at launch.
        for (int tab = 2; tab >= 0; tab--) {
            click(tabs[tab]);
            View container = activity.findViewById(R.id.D);
            for (int i = 0; i < 3; i++) {
                // Only the clicked tab's fragment view is in the container and only its icon is
                // the selected drawable; e.g. after tabs[1], only fragmentViews[1] exists, and
                // icons[0] and icons[2] show normal[0] and normal[2].
                assertEquals(i == tab, container.findViewById(fragmentViews[i]) != null);
                assertEquals(i == tab ? selected[i] : normal[i], iconOf(icons[i]));
            }
        }

        // A press is a down and an up event; the first press must leave the activity running, and
        // the second, sent at once, must finish it.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idiomCardShowsOneIdiomAndTheOtherFourAsOptions() {
        // idiom, pinyin, meaning, synonyms, antonyms
        String[][] idioms = {
                {"枕流漱石", "zhěn liú shù shí", "旧时指隐居生活。", "枕山栖谷", ""},
                {"莺猜燕妒", "yīng cāi yàn dù", "比喻遭人妒忌。", "", ""},
                {"严于律己", "yán yú lǜ jǐ", "自律约束，严格要求自己。", "", ""},
                {"言之成理", "yán zhī chéng lǐ", "指代词，指说的话，话说得有一定道理。",
                        "理直气壮、顺理成章、合情合理", "强词夺理、岂有此理、莫名其妙"},
                {"大庭广众", "dà tíng guǎng zhòng", "指人数众多的公开场合。", "光天化日、众目睽睽", "暗室屋漏"},
        };
        // The four texts joined give the idiom on the card; it must be one of the five rows, which
        // then supplies the expected four detail texts.
        String shown = text(R.id.v) + text(R.id.w) + text(R.id.x) + text(R.id.y);
        List<String> others = new ArrayList<>();
        String[] card = null;
        for (String[] idiom : idioms) {
            if (idiom[0].equals(shown)) {
                card = idiom;
            } else {
                others.add(idiom[0]);
            }
        }
        assertNotNull("not one of the five: " + shown, card);
        assertEquals(Arrays.asList(card[1], card[2], card[3], card[4]),
                Arrays.asList(text(R.id.B), text(R.id.z), text(R.id.C), text(R.id.A)));
        // The options are the other rows in table order, e.g. rows 0, 1, 3 and 4 when 严于律己 is on
        // the card.
        assertEquals(others, Arrays.asList(text(R.id.r), text(R.id.s), text(R.id.t), text(R.id.u)));
    }

    @Test
    public void seasonImagesOpenTheirIdiomListsAndReturnGoesBack() {
        // Indexed by season: season 0 has 6 rows, its first row starts with 半晴半阴 and its last row
        // ends with 春色满园.
        int[] seasonImages = {R.id.g, R.id.h, R.id.i, R.id.j};
        String[] titles = {"春天的成语", "夏天的成语", "秋天的成语", "冬天的成语"};
        String[] firstIdioms = {"半晴半阴", "烈日炎炎", "金风飒飒", "六出纷飞"};
        String[] lastIdioms = {"春色满园", "炎天暑月", "林寒涧肃", "冬温夏清"};
        int[] rows = {6, 5, 5, 6};
        click(R.id.M);
        for (int season = 0; season < 4; season++) {
            click(seasonImages[season]);
            assertEquals(titles[season], text(R.id.q));
            GridView grid = activity.findViewById(R.id.p);
            ListAdapter adapter = grid.getAdapter();
            assertEquals(rows[season], adapter.getCount());
            View first = adapter.getView(0, null, grid);
            assertEquals(firstIdioms[season], ((TextView) first.findViewById(R.id.m)).getText().toString());
            assertEquals(View.VISIBLE, first.findViewById(R.id.l).getVisibility());

            View last = adapter.getView(rows[season] - 1, null, grid);
            // Seasons 2 and 3 end with a one-idiom row: the idiom is in the first slot, and the
            // second slot's text and image are INVISIBLE, which keeps their space.
            boolean single = season == 2 || season == 3;
            TextView lastText = last.findViewById(single ? R.id.m : R.id.n);
            assertEquals(lastIdioms[season], lastText.getText().toString());
            int secondSlot = single ? View.INVISIBLE : View.VISIBLE;
            assertEquals(secondSlot, last.findViewById(R.id.n).getVisibility());
            assertEquals(secondSlot, last.findViewById(R.id.l).getVisibility());

            // Return must remove the grid and bring back the season images, checked through the
            // first one's id, before the next season is clicked.
            click(R.id.o);
            assertNull(activity.findViewById(R.id.p));
            assertNotNull(activity.findViewById(R.id.g));
        }
    }

    @Test
    public void tappingAnIdiomLaysItsDetailOverTheScreenUntilClosed() {
        click(R.id.M);
        click(R.id.g);
        GridView grid = activity.findViewById(R.id.p);
        // The row comes from the adapter, not the screen, and its images are clicked without
        // idling the looper, so the overlay must be filled within the click itself.
        View row = grid.getAdapter().getView(0, null, grid);
        String[][] pair = {{"半晴半阴", "又晴又阴，阴晴不定。形容春天至初夏季节阴晴不定的天气。"},
                {"春风雨露", "像春天的风和雨滴露水那样滋润着万物的生长；旧常用以比喻恩泽。"}};
        int[] images = {R.id.k, R.id.l};
        // Each overlay is closed before the next image is clicked, so the second pass shows the
        // overlay opens again after close_button removed it.
        for (int i = 0; i < 2; i++) {
            row.findViewById(images[i]).performClick();
            assertEquals(pair[i][0], text(R.id.char_0) + text(R.id.char_1) + text(R.id.char_2) + text(R.id.char_3));
            assertEquals(pair[i][1], text(R.id.phrase_text));
            click(R.id.close_button);
            assertNull(activity.findViewById(R.id.phrase_text));
        }
    }

    @Test
    public void settingsShowTheVersionAndOpenTheGuideAndNews() {
        click(R.id.N);
        click(R.id.F);
        assertEquals("当前版本v1.0.1", ShadowToast.getTextOfLatestToast());

        click(R.id.G);
        // getNextStartedActivity consumes what it returns, so each read sees only the start made
        // by the click before it.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("https://www.studio.example/home/news/183.html", guide.getDataString());
        click(R.id.H);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        assertEquals("https://www.studio.example/home/news/182.html", news.getDataString());
    }
}
