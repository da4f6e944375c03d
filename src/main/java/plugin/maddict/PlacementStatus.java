/*
 * Process-wide singleton that tracks which ad placements are loading and which are showing, as two
 * FIFO queues of site ids. setStatus puts an id into the queue its status names and removes it
 * from the other, while LOADED and PURGED remove it from both. canLoad and canShow act as
 * one-at-a-time gates, and getFirstLoading and getFirstShowing match SDK callbacks that carry no
 * id.
 */
package plugin.maddict;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class PlacementStatus {

    public enum Status {
        LOADING, LOADED, SHOWING, PURGED
    }

    private static PlacementStatus placementStatus = null;
    private static final String TAG = "PlacementStatus";
    private final Queue<String> loadingPlacements;
    private final Queue<String> showingPlacements;
    private static long minGap = 0L;

    public static PlacementStatus getInstance() {
        if (placementStatus == null) {
            placementStatus = new PlacementStatus();
        }
        return placementStatus;
    }

    private PlacementStatus() {
        loadingPlacements = new LinkedList<String>();
        showingPlacements = new LinkedList<String>();

    }

    public String getFirstLoading() {
        return this.loadingPlacements.peek();
    }

    public String getFirstShowing() {
        return this.showingPlacements.peek();
    }

    /**
     * siteId is not consulted: this is true only while no placement at all is loading.
     */
    public boolean canLoad(String siteId) {
        return this.loadingPlacements.size() == 0;

    }

    public boolean canShow(String siteId) {
        return this.showingPlacements.size() == 0;
    }

    public void setStatus(String id, Status s) {
        if (s == Status.LOADING) {
            if (!loadingPlacements.contains(id)) {
                loadingPlacements.add(id);
            } else
                Log.w(TAG, "loaded Twice!!!");
        } else
            loadingPlacements.remove(id);

        if (s == Status.SHOWING) {
            if (!showingPlacements.contains(id)) {
                showingPlacements.add(id);
            } else
                Log.w(TAG, "Showed Twice!!!");
        } else
            showingPlacements.remove(id);
    }

    public void clear()
    {
        loadingPlacements.clear();
        showingPlacements.clear();
    }


}
