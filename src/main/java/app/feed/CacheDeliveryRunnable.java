/*
 * Marks the task's cache as delivered, then passes its cached object to the task's listener.
 */
package app.feed;

class CacheDeliveryRunnable implements Runnable {


    final FetchTask fetchTask;

    CacheDeliveryRunnable(FetchTask retrieval) {
        this.fetchTask = retrieval;
    }

    @Override
    public void run() {
        fetchTask.cacheDelivered = true;
        fetchTask.listener.onRetreivalComplete(fetchTask.cachedObject);

    }

}
