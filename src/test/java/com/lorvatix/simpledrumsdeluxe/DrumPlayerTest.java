/*
 * Tests DrumPlayer directly under Robolectric, with LoggingSoundPool recording the sounds. The
 * cases are: replaying a recorded take, the hi-hat choke when an open hit arrives from another
 * thread in the middle of a choke, and listing and deleting takes stored in Realm. Each player is
 * built with its own screen name, and the listing test checks that entries filed under another
 * name are not returned.
 */
package com.lorvatix.simpledrumsdeluxe;

import static com.lorvatix.simpledrumsdeluxe.Screens.awaitWorkers;
import static com.lorvatix.simpledrumsdeluxe.Screens.play;
import static com.lorvatix.simpledrumsdeluxe.Screens.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvatix.simpledrumsdeluxe.models.RecordingEntry;
import com.lorvatix.simpledrumsdeluxe.models.RecordingList;
import com.lorvatix.simpledrumsdeluxe.models.SavedRecord;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggingSoundPool.class)
public class DrumPlayerTest {
    @Before
    public void forgetTakes() {
        Screens.forgetTakes();
    }

    @Test
    public void aReplayedTakePlaysItsHitsInOrderWithTheirVolumes() {
        DrumPlayer player = new DrumPlayer(RuntimeEnvironment.getApplication(), "ReplayTest");
        // loadSound returns the ids that playSound takes, and the recording keeps those ids with
        // each hit's volume.
        int tom = player.loadSound(R.raw.tom_2m);
        int crash = player.loadSound(R.raw.crash_2);
        player.startRecording();
        player.playSound(tom, 3);
        player.playSound(crash, 7);
        player.playSound(tom, 11);
        player.stopRecording();
        // Drains the played list, so that only the replay's hits are compared below.
        played();

        player.playRecording(player.getRecordsList().get(0).name);
        // The list is read only after awaitWorkers returns. The three hits must come back in the
        // recorded order, with volumes 3, 7 and 11.
        awaitWorkers();
        assertEquals(Arrays.asList(play("tom_2m", 3), play("crash_2", 7), play("tom_2m", 11)), played());
    }

    @Test
    public void anOpenHiHatHitFromTheReplayThreadDuringAChokeIsCutByTheNextChoke() throws Exception {
        DrumPlayer player = new DrumPlayer(RuntimeEnvironment.getApplication(), "ChokeTest");
        int open = player.loadSound(R.raw.hiopen_1r);
        int closed = player.loadSound(R.raw.hihat_1r);
        // Two open hi-hat hits are already sounding when the closed hit below chokes them.
        player.playSound(open, 5);
        player.playSound(open, 5);
        Thread replay = new Thread(() -> player.playSound(open, 5));
        // The hook on LoggingSoundPool starts a third open hit on another thread while the closed
        // hit's choke is stopping sounds. It waits at most 200 ms for that hit, so a hit that
        // blocks on the choke cannot hang the test.
        LoggingSoundPool.duringStop = () -> {
            replay.start();
            try {
                replay.join(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        };
        player.playSound(closed, 5);
        replay.join();
        // Drains the choke's own entries, so that only the next closed hit's entries are counted.
        played();

        player.playSound(closed, 5);
        List<String> choke = played();
        // The next closed hit must cut the open hit that arrived during the earlier choke. That
        // gives exactly two entries: one stop, then the closed hit's play.
        assertEquals(2, choke.size());
        assertTrue(choke.get(0).startsWith("stop "));
    }

    @Test
    public void takesAreListedPerScreenNewestFirstAndADeletedOneIsGone() {
        Realm realm = Realm.getDefaultInstance();
        // Entries go straight into the default Realm; "second" is written after "first", under the
        // same screen name.
        realm.copyToRealm(new RecordingEntry("ListTest", new RecordingList("first", new RealmList<>())));
        realm.copyToRealm(new RecordingEntry("OtherScreen", new RecordingList("other", new RealmList<>())));
        realm.copyToRealm(new RecordingEntry("ListTest", new RecordingList("second", new RealmList<>())));
        DrumPlayer player = new DrumPlayer(RuntimeEnvironment.getApplication(), "ListTest");
        // The newer take is listed first, and the OtherScreen entry is left out.
        assertEquals(Arrays.asList("second", "first"), names(player.getRecordsList()));

        // Deletes by title, and only the remaining take is listed afterwards.
        player.deleteRecord("second");
        assertEquals(Arrays.asList("first"), names(player.getRecordsList()));
    }

    /**
     * Reduces the records to their titles, so that lists can be compared with assertEquals.
     */
    private static List<String> names(List<SavedRecord> records) {
        List<String> names = new ArrayList<>();
        for (SavedRecord record : records) names.add(record.name);
        return names;
    }
}
