/*
 * Shows the list of notification sounds with the one passed in as an argument ticked. Each tap
 * records the tapped sound's file name as the pop result, moves the tick, and plays that sound
 * unless its file name is "sound". onCreate turns the incoming file name into a NotificationSound,
 * onViewCreated hands it to the adapter, and the adapter calls back into onItemClicked. The single
 * MediaPlayer field is shared by onItemClicked and onDestroyView, and each release is followed by
 * setting it to null.
 */
package com.miteren.ramazanvakti.fragment.notification;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.notification.adapter.NotificationSoundRecyclerViewAdapter;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationSound;
import com.miteren.ramazanvakti.util.Utility;

import java.util.List;

public class NotificationSoundSelectedFragment extends BaseFragment implements NotificationSoundRecyclerViewAdapter.OnItemClickListener {

    private String notificationSoundValue;
    private List<NotificationSound> notificationSounds;
    private NotificationSoundRecyclerViewAdapter adapter;
    private NotificationSound notificationSound;

    /**
     * Player for the current preview; null before the first tap, after a release, and after a tap
     * on the entry named "sound".
     */
    MediaPlayer mediaPlayer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            notificationSoundValue = getArguments().getString(BundleParameters.In.SELECTED_NOTIFICATION_SOUND_VALUE);

            //Seçili öğeyi bul
            notificationSounds = Utility.getNotificationSoundList();
            // There is no break, so if several entries share the file name the last one wins; with
            // no match, or no arguments at all, notificationSound stays null and no row is ticked.
            for (int i = 0; i < notificationSounds.size(); i++) {
                NotificationSound notificationSound = notificationSounds.get(i);
                if (notificationSound.getFileUrl().equals(notificationSoundValue))
                    this.notificationSound = notificationSound;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from a second call to the list provider rather than the list searched in onCreate;
        // the tick still lines up because the adapter matches rows by file name, ignoring case,
        // not by object identity.
        adapter = new NotificationSoundRecyclerViewAdapter(Utility.getNotificationSoundList(), this, notificationSound);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);


        }
    }
    @Override
    public void onItemClicked(NotificationSound notificationSound) {
        Bundle bundle = new Bundle ();
        bundle.putString(BundleParameters.Out.SELECTED_VALUE, notificationSound.getFileUrl());
        bundle.putString(BundleParameters.Out.FRAGMENT_TAG, getTag());
        // There is no pop here, so the list stays open and setPopResult is called again on each
        // further tap with the newly tapped sound.
        setPopResult(bundle);
        adapter.setSelectedNotificationSound(notificationSound);


        //Uygulamada ses çalıyorsa durdur
        int soundResId = getActivity().getResources().getIdentifier (notificationSound.getFileUrl(), "raw", getContext().getPackageName());
        // Stop and release the previous preview first so two sounds never play at once.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        if (mediaPlayer != null)
            mediaPlayer.release();
        // Cleared after release so that neither this method nor onDestroyView calls isPlaying on a
        // released player, which MediaPlayer rejects with an IllegalStateException.
        mediaPlayer = null;

        // The entry whose file name is "sound", in any case, stops the previous preview but plays
        // nothing.
        if (!notificationSound.getFileUrl().equalsIgnoreCase("sound")) {
            //Yeni sesi çal
            mediaPlayer = MediaPlayer.create(getActivity(), soundResId);
            mediaPlayer.start(); // no need to call prepare(); create() does that for you
        }

    }

    class BundleParameters {
        class In {
            static final String SELECTED_NOTIFICATION_SOUND_VALUE = "SELECTED_NOTIFICATION_SOUND_VALUE";
        }
        class Out {
            static final String SELECTED_VALUE = "SELECTED_VALUE";
            static final String FRAGMENT_TAG = "FRAGMENT_TAG";
        }
    }

    /**
     * Stops and releases the preview when the view is torn down, so leaving the list silences it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Ses çalıyorsa durdur.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public String getTitle() {
        return "Seç";
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_notification_list;
    }
}
