/*
 * Tests the AR camera screen against a museum folder laid out as a download leaves it. Before each
 * test, the static AppConstants are pointed at a "nanjing" folder under the app's files dir, the
 * audio service binding is prepared and every media source reports 95 seconds. open() fetches the
 * marker set from the test server, writes the names and video lists, starts the activity and waits
 * until its audio service is bound and two shop items are loaded. The tests then fake a marker
 * detection, refuse a photo capture, and start with no marker set at all.
 */
package com.ixvefen.mesumeguide.activity.ar;

import static com.ixvefen.standin.TestServer.idleUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.FileDownloader;
import com.ixvefen.standin.TestServer;

import eu.kudan.kudan.ARImageTrackable;
import eu.kudan.kudan.ARImageTrackableListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ARCameraViewActivityTest {

    /**
     * The museum folder shared by open() and the tests; the missing-marker test deletes a file
     * from it.
     */
    private File museum;

    /** The museum's resources as a download leaves them, and the audio service that binding reaches. */
    @Before
    public void museum() {
        Application app = RuntimeEnvironment.getApplication();
        // The files dir is given with a trailing slash so that the museum folder name can follow
        // it directly.
        AppConstants.resourceRoot = app.getFilesDir() + "/";
        AppConstants.museumFolder = "nanjing";
        AppConstants.museumId = 1;
        AppConstants.museumName = "南京城市博物馆";
        museum = new File(app.getFilesDir(), "nanjing");
        museum.mkdirs();
        ArMainActivityTest.bindAudio();
        // MediaInfo takes the duration and the preparation delay: 95000 ms long, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
    }

    @Test
    public void aDetectedMarkerShowsAndOpensItsExhibitWhosePanelPlaysItsAudioAndCloseGoesToTheGuide() throws Exception {
        ARCameraViewActivity ar = open();
        // The downloaded marker set holds twelve image trackables.
        assertEquals(12, ar.trackableSet.getTrackables().size());

        ARImageTrackable found = ar.trackableSet.getTrackables().get(0);
        // Detection is faked by calling didDetect on each listener of the first trackable, as the
        // tracker would on a match.
        for (ARImageTrackableListener listener : found.getListeners()) {
            listener.didDetect(found);
        }
        // A one-element array lets the lambda keep the fragment it finds for the assertions below.
        Fragment[] panel = new Fragment[1];
        idleUntil(() -> (panel[0] = ar.getFragmentManager().findFragmentByTag("exhibitionFragment")) != null && panel[0].isVisible());
        // The message view shows the exhibit name one character per line: five characters joined
        // by four newlines.
        assertEquals("青\n瓷\n莲\n花\n尊", ((TextView) ar.findViewById(R.id.scan_textView_message)).getText().toString());
        // The panel's name comes from the "showname" entry that open() wrote to names.json.
        assertEquals("青瓷莲花尊", ((TextView) panel[0].getView().findViewById(R.id.name)).getText().toString());
        idleUntil(() -> ar.playService.isPlaying());
        // Back closes the panel and must stop its audio.
        ar.onBackPressed();
        assertFalse(ar.playService.isPlaying());

        // The select button leaves for HomeActivity with "guide" set to true and finishes this
        // screen.
        ar.findViewById(R.id.selectButton).performClick();
        Intent next = shadowOf(ar).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("guide", false));
        assertTrue(ar.isFinishing());
    }

    @Test
    public void aRefusedPhotoCaptureIsAskedForAgainOnTheNextTap() throws Exception {
        ARCameraViewActivity ar = open();
        ar.findViewById(R.id.screenshot).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(ar).getNextStartedActivityForResult();
        assertEquals(10, ask.requestCode);
        // Answering the capture request with RESULT_CANCELED is the refusal that the next tap must
        // ask again after.
        shadowOf(ar).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        ar.findViewById(R.id.screenshot).performClick();
        // Lets main-looper work due within 50 ms run, so a request posted with a short delay has
        // started before the check.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The second request reaches the same component as the first.
        assertEquals(ask.intent.getComponent(), shadowOf(ar).getNextStartedActivityForResult().intent.getComponent());
    }

    /** The screen on the museum's resources as a download leaves them, once its tracker runs. */
    private ARCameraViewActivity open() throws Exception {
        FileDownloader.downloadFile(new File(museum, "museum.KARMarker"), TestServer.get().url() + "files/museum.KARMarker");
        // A names list with one object, whose "showname" the detection test expects on screen.
        Files.write(new File(museum, "names.json").toPath(),
                "{\"objects\": [{\"id\": \"nj-101\", \"showname\": \"青瓷莲花尊\"}]}".getBytes(UTF_8));
        // An empty video list, so no exhibit has a video.
        Files.write(new File(museum, "videonew.json").toPath(), "{\"objects\": []}".getBytes(UTF_8));
        ARCameraViewActivity ar = Robolectric.setupActivity(ARCameraViewActivity.class);
        // Waits on both conditions, since the screen is only ready once its audio service is bound
        // and its two shop items are loaded.
        idleUntil(() -> ar.playService != null && AppConstants.xunBaoItems.size() == 2);
        return ar;
    }

    @Test
    public void withoutTheMarkerSetTheScreenSaysSoAndForgetsTheDownload() {
        new File(museum, "museum.KARMarker").delete();
        ARCameraViewActivity ar = Robolectric.setupActivity(ARCameraViewActivity.class);
        idleUntil(() -> ShadowToast.showedToast(ar.getString(R.string.load_re_fail)));
        // The stored "ArMd5" is reset to an empty string rather than removed, so the null default
        // would not match.
        assertEquals("", ar.getSharedPreferences("nanjing", 0).getString("ArMd5", null));
    }
}
