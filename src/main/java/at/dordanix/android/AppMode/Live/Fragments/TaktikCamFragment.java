/*
 * Plays one Brightcove video and ties it to the taktik playing flag in BcPlayerViewModel. The view
 * model is requested from the activity's provider, so every fragment of that activity asking for
 * it receives the same instance. When the catalog returns the video, a "play" event calls
 * setTaktikStreamIsPlaying, and shouldPlay observes taktikStreamIsPlaying to start or stop this
 * player.
 */
package at.dordanix.android.AppMode.Live.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import at.dordanix.android.AppMode.Live.BcPlayerViewModel;
import at.dordanix.android.Helpers.SimpleViewModelFactory;
import at.dordanix.android.R;

import com.brightcove.player.appcompat.BrightcovePlayerFragment;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

public class TaktikCamFragment extends BrightcovePlayerFragment {
    private BcPlayerViewModel vm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_live_stream, container, false);
        // Needs to be set before super.onCreateView, which works with the inherited baseVideoView.
        baseVideoView = view.findViewById(R.id.brightcove_video_view);
        super.onCreateView(inflater, container, savedInstanceState);

        vm = new ViewModelProvider(getActivity(), new SimpleViewModelFactory()).get(BcPlayerViewModel.class);

        final EventEmitter eventEmitter = baseVideoView.getEventEmitter();
        Catalog catalog = new Catalog(eventEmitter, "YOUR_BRIGHTCOVE_ACCOUNT_ID", "YOUR_BRIGHTCOVE_POLICY_KEY");
        // Runs asynchronously; the video and its play listener are added only inside onVideo.
        catalog.findVideoByID("5798677442001", new VideoListener() {

            @Override
            public void onVideo(final Video video) {
                baseVideoView.add(video);

                baseVideoView.addListener("play", event -> {
                    vm.setTaktikStreamIsPlaying();
                });
            }
        });

        shouldPlay();

        return view;
    }

    private void shouldPlay() {
        vm.taktikStreamIsPlaying().observe(this, isPlaying -> {
            // Null is ignored; true starts playback and false stops it.
            if (isPlaying != null) {
                if (isPlaying) {
                    baseVideoView.start();
                } else {
                    baseVideoView.stopPlayback();
                }
            }
        });
    }
}
