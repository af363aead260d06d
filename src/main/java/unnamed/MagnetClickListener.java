/*
 * Click handler for a magnet row that passes the magnet's URL through three listener levels. The
 * owning season view holder's adapter lists SeasonAdapter items, and each SeasonAdapter lists
 * SeasonAdapter.Listener objects. Each of those supplies ShowDetailsView.MagnetListener objects
 * from detailListeners(). Mode 0 reports the URL as copied, mode 1 asks to open it, and other
 * modes throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.browse2.SeasonAdapter;
import app.browse2.TorrentListAdapter;
import app.base.ListenerAdapter;
import app.showdetails.ShowDetailsView;

import com.renvovan.tvmagnet.models.Magnet;

import java.util.Iterator;

public final class MagnetClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object magnet;

    // Forwards the magnet url to every season view listener; the mode picks the callback.
    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            // Each list entry must be a SeasonAdapter or the cast throws ClassCastException. An
            // empty list means no callback runs and a null URL is never detected.
            for (Object item : ((TorrentListAdapter.SeasonViewHolder) this.owner).outer.getListeners()) {
                String url = ((Magnet) this.magnet).getUrl();
                ListenerAdapter seasonAdapter = (SeasonAdapter) item;
                if (url != null) {
                    Iterator iterator = seasonAdapter.getListeners().iterator();
                    while (iterator.hasNext()) {
                        // detailListeners() is called again for each season listener. A
                        // MagnetListener reachable from two season listeners is therefore notified
                        // twice.
                        Iterator<ShowDetailsView.MagnetListener> listenerIterator = ((SeasonAdapter.Listener) iterator.next()).detailListeners().iterator();
                        while (listenerIterator.hasNext()) {
                            listenerIterator.next().onMagnetCopied(url);
                        }
                    }
                } else {
                    // A null URL raises NullPointerException before any listener of this item is
                    // reached.
                    throw new NullPointerException("magnet");
                }
            }
        } else if (this.mode == 1) {
            for (Object item : ((TorrentListAdapter.SeasonViewHolder) this.owner).outer.getListeners()) {
                String url = ((Magnet) this.magnet).getUrl();
                ListenerAdapter seasonAdapter = (SeasonAdapter) item;
                if (url != null) {
                    Iterator iterator = seasonAdapter.getListeners().iterator();
                    while (iterator.hasNext()) {
                        Iterator<ShowDetailsView.MagnetListener> listenerIterator = ((SeasonAdapter.Listener) iterator.next()).detailListeners().iterator();
                        while (listenerIterator.hasNext()) {
                            listenerIterator.next().onOpenLink(url);
                        }
                    }
                } else {
                    throw new NullPointerException("magnet");
                }
            }
        } else {
            throw null;
        }
    }

    /**
     * Owner must be a TorrentListAdapter.SeasonViewHolder and magnet a Magnet. The casts happen
     * only on click, so a mismatch surfaces then.
     */
    public MagnetClickListener(int mode, Object owner, Object magnet) {
        this.mode = mode;
        this.owner = owner;
        this.magnet = magnet;
    }
}
