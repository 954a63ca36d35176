package app.ads;

import com.ixnelor.android.melnono.extend.MyCustomApplication;

import app.task.DestroyObserver;
import app.task.TaskHost;

/**
 * Removes a host from the application's host collection when the host
 * is destroyed.
 */
public final class DestroyCacheRemover implements DestroyObserver {

    /**
     * Reference to the application holding the collection.
     */
    public final MyCustomApplication app;

    /**
     * The host to remove.
     */
    public final TaskHost host;

    /**
     * Constructs a new observer instance for the given pair.
     *
     * @param a the application to set.
     * @param h the host to set.
     */
    public DestroyCacheRemover(MyCustomApplication a, TaskHost h) {
        this.app = a;
        this.host = h;
    }

    /**
     * Removes the host from the application's collection.
     */
    @Override
    public final void onDestroy() {
        // This drops the application's reference to a destroyed host, so it is not kept alive
        // after destruction.
        this.app.taskHosts.remove(this.host);
    }
}
