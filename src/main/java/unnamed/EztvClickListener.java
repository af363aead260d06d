/*
 * Click handler for one torrent row that sends one of the row's URLs through two levels of
 * listeners. The owning view holder's adapter lists EpisodeDetailsView items, and each of those
 * lists EpisodeDetailsContract listeners that receive the URL. The mode is fixed at construction
 * and decides which URL is read and which callback gets it.
 */
package unnamed;

import android.view.View;

import app.browse2.TorrentAdapter;
import app.fragments.BaseFragment;
import app.episodedetails.EpisodeDetailsContract;
import app.episodedetails.EpisodeDetailsView;

import com.renvovan.tvmagnet.models.EztvTorrentModel;

import java.util.Iterator;

public final class EztvClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object model;

    // Mode 0 forwards the torrent url, modes 1 and 2 forward the magnet url to different callbacks.
    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            // Each adapter listener must be an EpisodeDetailsView or the cast throws
            // ClassCastException. With no adapter listeners nothing is called, and a null URL goes
            // unnoticed.
            for (Object item : ((TorrentAdapter.TorrentViewHolder) this.owner).outer.getListeners()) {
                String torrentUrl = ((EztvTorrentModel) this.model).getTorrentUrl();
                BaseFragment episodeDetailsView = (EpisodeDetailsView) item;
                if (torrentUrl != null) {
                    Iterator iterator = episodeDetailsView.getListeners().iterator();
                    while (iterator.hasNext()) {
                        ((EpisodeDetailsContract.Listener) iterator.next()).onTorrentClicked(torrentUrl);
                    }
                } else {
                    // A null torrent URL raises NullPointerException naming the field before any
                    // contract listener of this item is called.
                    throw new NullPointerException("torrentUrl");
                }
            }
        } else if (this.mode == 1) {
            for (Object item : ((TorrentAdapter.TorrentViewHolder) this.owner).outer.getListeners()) {
                String magnetUrl = ((EztvTorrentModel) this.model).getMagnetUrl();
                BaseFragment episodeDetailsView = (EpisodeDetailsView) item;
                if (magnetUrl != null) {
                    Iterator iterator = episodeDetailsView.getListeners().iterator();
                    while (iterator.hasNext()) {
                        ((EpisodeDetailsContract.Listener) iterator.next()).onMagnetCopied(magnetUrl);
                    }
                } else {
                    throw new NullPointerException("magnet");
                }
            }
        } else if (this.mode == 2) {
            // Reads the same magnet URL as mode 1 but calls onOpenLink instead of onMagnetCopied.
            for (Object item : ((TorrentAdapter.TorrentViewHolder) this.owner).outer.getListeners()) {
                String magnetUrl = ((EztvTorrentModel) this.model).getMagnetUrl();
                BaseFragment episodeDetailsView = (EpisodeDetailsView) item;
                if (magnetUrl != null) {
                    Iterator iterator = episodeDetailsView.getListeners().iterator();
                    while (iterator.hasNext()) {
                        ((EpisodeDetailsContract.Listener) iterator.next()).onOpenLink(magnetUrl);
                    }
                } else {
                    throw new NullPointerException("magnet");
                }
            }
        } else {
            // Any mode other than 0, 1 or 2 ends in a NullPointerException, because throwing null
            // throws one.
            throw null;
        }
    }

    /**
     * Owner must be a TorrentAdapter.TorrentViewHolder and model an EztvTorrentModel. Both are
     * cast only on click, so a wrong type fails then rather than here.
     */
    public EztvClickListener(int mode, Object owner, Object model) {
        this.mode = mode;
        this.owner = owner;
        this.model = model;
    }
}
