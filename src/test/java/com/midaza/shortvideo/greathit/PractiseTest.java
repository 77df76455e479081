/*
 * Runs the song practice flow under Robolectric. Each test starts the app through the launcher and
 * checks the list built from the songs resource. It then opens the practice screen from a row and
 * drives the disc, next, learned and back buttons. Preferences written before startApp decide
 * which songs show as learned. ShadowMediaPlayer is given media info for the first song so that it
 * can play and finish without a network.
 */
package com.midaza.shortvideo.greathit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.air.stepaward.module.main.MainActivity;
import com.blankj.utilcode.util.Utils;
import com.midaza.shortvideo.greathit.activity.PractiseAct;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.MainActivityLauncher;
import unnamed.MusicPlayerHelper;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PractiseTest {
    /**
     * The disc view's tag is compared with these two image URLs to tell whether play or pause was
     * asked for last.
     */
    private static final String PLAY = "https://cdn.example/assets/img_cd_play.webp";
    private static final String PAUSE = "https://cdn.example/assets/img_cd_pause.webp";

    @Before
    public void setUp() {
        // Robolectric makes a new application for each test: hand it to the app as its context.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private ActivityController<MainActivity> startApp() {
        // The launcher starts MainActivity from the application context; Robolectric records the
        // intent, which the test checks and then uses to build the activity.
        MainActivityLauncher.instance.invoke();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the rows exist as children
        // when the test reads them.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainActivity main) {
        // The RecyclerView was set as the whole content view, so it is the first child of
        // android.R.id.content.
        return (RecyclerView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String row(MainActivity main, int position, int id) {
        return ((TextView) list(main).getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Opens the practice screen from the button of the row at that position. */
    private ActivityController<PractiseAct> openRow(MainActivity main, int position) {
        list(main).getChildAt(position).findViewById(R.id.tv_go_next).performClick();
        // The click starts PractiseAct from the main screen, and the practice screen is built from
        // that recorded intent, so whatever the row passes reaches it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PractiseAct> practise = Robolectric.buildActivity(PractiseAct.class, intent).setup();
        idle();
        return practise;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void startListsSongsWithTheirLearnedState() {
        // Marking the second song learned before the list is built makes row position 1 read 已完成
        // while row 0 still reads 去完成; row numbers start at 1.
        PrefsHelper.putBoolean("key_is_learn_song2", true);
        MainActivity main = startApp().get();
        assertEquals("1", row(main, 0, R.id.tv_num));
        assertEquals("两只老虎", row(main, 0, R.id.tv_title));
        assertEquals("去完成", row(main, 0, R.id.tv_go_next));
        assertEquals("2", row(main, 1, R.id.tv_num));
        assertEquals("已完成", row(main, 1, R.id.tv_go_next));
        assertEquals("3", row(main, 2, R.id.tv_num));
    }

    @Test
    public void rowButtonOpensThatSong() {
        PrefsHelper.putBoolean("key_is_learn_song2", true);
        PractiseAct act = openRow(startApp().get(), 1).get();
        assertEquals("Twinkle, Twinkle, Little Star", text(act.bindingView.titleView));
        assertTrue(text(act.bindingView.lyricsView).startsWith("Twinkle, twinkle, little star,"));
        assertEquals("已完成", text(act.bindingView.learnedView));
        // The screen receives all three songs and the clicked row's index, 1.
        assertEquals(3, act.getVideoList().size());
        assertEquals(1, act.getCurrentIndex());
    }

    @Test
    public void cdPlaysStopsAndShowsPauseWhenTheSongEnds() {
        // Registers a 1000 ms track with no preparation delay for the first song's audio, so the
        // shadow player can prepare and then finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/assets/song_1.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        PractiseAct act = openRow(startApp().get(), 0).get();
        View cd = act.bindingView.cdView;
        assertEquals(PAUSE, cd.getTag());

        cd.performClick();
        // Idling runs the work the click posted, so playback has started before the check.
        idle();
        assertEquals(PLAY, cd.getTag());
        assertTrue(MusicPlayerHelper.player.isPlaying());

        // A second click while the song plays stops it and releases the player.
        cd.performClick();
        assertEquals(PAUSE, cd.getTag());
        assertNull(MusicPlayerHelper.player);

        cd.performClick();
        idle();
        // Advancing the clock 1000 ms plays the track to its end; completion shows pause and
        // releases the player, and the next click plays again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(PAUSE, cd.getTag());
        assertNull(MusicPlayerHelper.player);
        cd.performClick();
        assertEquals(PLAY, cd.getTag());
    }

    @Test
    public void nextMovesOnUntilTheLastSong() {
        PrefsHelper.putBoolean("key_is_learn_song3", true);
        PractiseAct act = openRow(startApp().get(), 1).get();
        // Next from the second song shows the third, which was marked learned, so its label reads
        // 已完成.
        act.bindingView.nextView.performClick();
        assertEquals("Frère Jacques", text(act.bindingView.titleView));
        assertTrue(text(act.bindingView.lyricsView).startsWith("Frère Jacques, frère Jacques,"));
        assertEquals("已完成", text(act.bindingView.learnedView));

        act.bindingView.nextView.performClick();
        // At the last song, next only shows a toast and keeps the current title.
        assertEquals("当前已是最大练习题数", ShadowToast.getTextOfLatestToast());
        assertEquals("Frère Jacques", text(act.bindingView.titleView));
    }

    @Test
    public void learnedCountsOnceAndTheListShowsIt() {
        ActivityController<MainActivity> main = startApp();
        ActivityController<PractiseAct> first = openRow(main.get(), 0);
        first.get().bindingView.learnedView.performClick();
        // Marking a new song learned finishes the screen, raises the practise count to 1 and saves
        // the first song's flag.
        assertTrue(first.get().isFinishing());
        assertEquals(1, PrefsHelper.getInt("key_greathit_practise_answer_num", 0));
        assertTrue(PrefsHelper.getBoolean("key_is_learn_song1", false));

        // Takes the main screen through stop and restart so that onRestart redraws the rows with
        // the saved flag.
        main.pause().stop().restart().start().resume();
        idle();
        assertEquals("已完成", row(main.get(), 0, R.id.tv_go_next));

        PractiseAct again = openRow(main.get(), 0).get();
        again.bindingView.learnedView.performClick();
        // Pressing again on a learned song only shows a toast: the screen stays open and the count
        // remains 1.
        assertEquals("您已学会该歌曲", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, PrefsHelper.getInt("key_greathit_practise_answer_num", 0));
    }

    @Test
    public void backClosesAndLeavingStopsTheMusic() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/assets/song_1.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<PractiseAct> practise = openRow(startApp().get(), 0);
        practise.get().bindingView.cdView.performClick();
        idle();
        assertTrue(MusicPlayerHelper.player.isPlaying());

        practise.get().bindingView.backView.performClick();
        assertTrue(practise.get().isFinishing());
        practise.pause().stop().destroy();
        // Destroying the finished screen releases the player, so the static field is null again.
        assertNull(MusicPlayerHelper.player);
    }
}
