package unnamed;

import android.view.View;

import app.browse2.SeasonAdapter;
import app.browse2.TorrentListAdapter;
import app.magnet.tv.common.BaseListAdapter;
import app.magnet.tv.ui.seasondetails.SeasonDetailsView;
import app.magnet.tv.ui.seasondetails.listener.SeasonDetailsListener;

import com.renvovan.tvmagnet.models.Magnet;

import java.util.Iterator;

import o.p.c.i_2;

/**
 * Owner must be a TorrentListAdapter.SeasonViewHolder and magnet a Magnet. The casts run only on
 * click, so a wrong type fails then with ClassCastException, not at construction.
 */
public final class MagnetClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object magnet;

    // Forwards the magnet url to every season view listener; the mode picks the callback.
    @Override
    public final void onClick(View view) {
        // The url is read inside the loop, so it is never checked when seasonAdapters is empty. A
        // null url throws on the first adapter, before any listener is called.
        if (this.mode == 0) {
            for (Object item : ((TorrentListAdapter.SeasonViewHolder) this.owner).outer.seasonAdapters) {
                String url = ((Magnet) this.magnet).getUrl();
                BaseListAdapter seasonAdapter = (SeasonAdapter) item;
                if (url != null) {
                    Iterator iterator = seasonAdapter.listeners.iterator();
                    while (iterator.hasNext()) {
                        Iterator<SeasonDetailsListener> listenerIterator = ((SeasonDetailsView) iterator.next()).getListeners().iterator();
                        while (listenerIterator.hasNext()) {
                            listenerIterator.next().onMagnetClick(url);
                        }
                    }
                } else {
                    i_2.a("magnet");
                    throw null;
                }
            }
        } else if (this.mode == 1) {
            for (Object item2 : ((TorrentListAdapter.SeasonViewHolder) this.owner).outer.seasonAdapters) {
                String url2 = ((Magnet) this.magnet).getUrl();
                BaseListAdapter seasonAdapter2 = (SeasonAdapter) item2;
                if (url2 != null) {
                    Iterator iterator2 = seasonAdapter2.listeners.iterator();
                    while (iterator2.hasNext()) {
                        Iterator<SeasonDetailsListener> listenerIterator2 = ((SeasonDetailsView) iterator2.next()).getListeners().iterator();
                        while (listenerIterator2.hasNext()) {
                            listenerIterator2.next().onMagnetSecondaryClick(url2);
                        }
                    }
                } else {
                    i_2.a("magnet");
                    throw null;
                }
            }
        } else {
            // Any mode other than 0 or 1 builds without error but throws a NullPointerException on
            // every click.
            throw null;
        }
    }

    public MagnetClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.owner = obj;
        this.magnet = obj2;
    }
}
