/*
 * Holds LiveData that the AR screen and its fragments write and observe, so one side posts a value
 * such as an id and the other reacts to it. Each setter replaces the current value of its
 * LiveData. The museum treasure works differently. It is created and loaded from ApiRepository on
 * the first getMuseumTreasure call, and that same LiveData is then returned to later callers.
 */
package com.ixvefen.mesumeguide.arscan;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Shop.MuseumTreasure;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * State that the AR screen shares with its fragments: the level-3 page to open, the 3D page, the
 * back lock, fragment switches, language refresh, the search text and the treasure detected by
 * the camera.
 */
public class ARViewModel extends androidx.lifecycle.ViewModel {

    /**
     * These are created once with the ViewModel and never replaced, so observers attached to them
     * stay valid for its whole life.
     */
    private final MutableLiveData<Integer> openLevel3Message = new MutableLiveData<>();
    private final MutableLiveData<Integer> threePath = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canBack = new MutableLiveData<>();
    private final MutableLiveData<Integer> fragmentCommunication = new MutableLiveData<>();
    private final MutableLiveData<Boolean> languageChangeNeedRefresh = new MutableLiveData<>();
    private final MutableLiveData<Integer> arDetectListener = new MutableLiveData<>();
    private final MutableLiveData<String> searchText = new MutableLiveData<>();
    private final MutableLiveData<Integer> level3MessageSound = new MutableLiveData<>();
    /**
     * Null until first requested, and reset to null when loading fails.
     */
    private MutableLiveData<MuseumTreasure.DataBean> museumTreasure;

    public MutableLiveData<Integer> getOpenLevel3Message() {
        return openLevel3Message;
    }

    public MutableLiveData<Integer> setOpenLevel3Message(Integer level3Id) {
        // setValue is LiveData's main-thread setter, so these setters must be called on the main
        // thread.
        openLevel3Message.setValue(level3Id);
        return openLevel3Message;
    }

    public MutableLiveData<Integer> getThreePath() {
        return threePath;
    }

    public void setThreePath(Integer exhibitId) {
        threePath.setValue(exhibitId);
    }

    public MutableLiveData<Boolean> getCanBack() {
        return canBack;
    }

    public void setCanBack(boolean back) {
        canBack.setValue(back);
    }

    public MutableLiveData<Integer> getFragmentCommunication() {
        return fragmentCommunication;
    }

    public void setFragmentCommunication(int fragment) {
        fragmentCommunication.setValue(fragment);
    }

    public MutableLiveData<Boolean> getLanguageChangeNeedRefresh() {
        return languageChangeNeedRefresh;
    }

    public void setLanguageChangeNeedRefresh(boolean needRefresh) {
        languageChangeNeedRefresh.setValue(needRefresh);
    }

    public MutableLiveData<Integer> getArDetectListener() {
        return arDetectListener;
    }

    public void setArDetectListener(int exhibitId) {
        arDetectListener.setValue(exhibitId);
    }

    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public void setLevel3MessageSound(int progress) {
        level3MessageSound.setValue(progress);
    }

    public MutableLiveData<MuseumTreasure.DataBean> getMuseumTreasure(Context context, int museumId) {
        // Only the first call starts a request; while a LiveData exists, the museumId of later
        // calls is ignored.
        if (museumTreasure == null) {
            museumTreasure = new MutableLiveData<>();
            ApiRepository.getInstance().loadMuseumTreasure(new DisposableSingleObserver<MuseumTreasure.DataBean>() {
                @Override
                public void onSuccess(MuseumTreasure.DataBean dataBean) {
                    museumTreasure.setValue(dataBean);
                }

                @Override
                public void onError(Throwable throwable) {
                    // Clearing the field lets the next call retry, but a LiveData handed out
                    // before the failure never receives a value.
                    museumTreasure = null;
                    // The error is shown with the context from the call that started the load.
                    ErrorToaster.showError(throwable, context);
                }
            }, museumId);
        }
        return museumTreasure;
    }
}
