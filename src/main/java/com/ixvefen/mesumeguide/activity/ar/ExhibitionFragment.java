package com.ixvefen.mesumeguide.activity.ar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;

import io.reactivex.observers.DisposableObserver;

/**
 * The panel that ARCameraViewActivity opens over the camera for the exhibit it has found: the
 * exhibit's name from the museum's names.json, or its id when the file names none, and its audio
 * guide, played through the activity's PlayService (the exhibit found by the marker's identify
 * number; the activity stops the audio when it closes the panel).
 */
public class ExhibitionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ar_panel, container, false);
        // Works only inside ARCameraViewActivity. Anywhere else the cast throws
        // ClassCastException.
        final ARCameraViewActivity activity = (ARCameraViewActivity) getActivity();
        // A missing key gives null, and the exhibit id is shown instead.
        String name = activity.exhibitNames.get(activity.exhibitId);
        ((TextView) view.findViewById(R.id.name)).setText(name != null ? name : activity.exhibitId);
        // The reply can arrive after the panel has closed; isAdded() then skips playback.
        // getAudio() must be non-null.
        final HttpCallback<ExhibitData> callback = new HttpCallback<ExhibitData>() {
            @Override
            public void onSuccess(ExhibitData exhibit) {
                // the first track is Mandarin when the exhibit has it
                if (isAdded() && !exhibit.getAudio().isEmpty()) {
                    activity.playService.setUrl("https://guide.example/" + exhibit.getAudio().get(0).getFilename());
                    activity.playService.play();
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
        // First turns the marker's exhibit id into an exhibit to load, then fetches that exhibit's
        // audio.
        ApiRepository.getInstance().loadMuseumResource(new DisposableObserver<MuseumResource.DataBean>() {
            @Override
            public void onNext(MuseumResource.DataBean resource) {
                // Expects the first record to have at least one child. That child's lv3Id is the
                // exhibit to fetch.
                if (!resource.getRecords().isEmpty()) {
                    new HttpClient().getExhibit(new CallbackRequest<>(callback, activity), AppConstants.userToken,
                            String.valueOf(resource.getRecords().get(0).getChild().get(0).getLv3Id()));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, AppConstants.museumId, 1, activity.exhibitId);
        return view;
    }
}
