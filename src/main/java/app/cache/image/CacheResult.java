package app.cache.image;

/**
 * DiskImageCache.store returns this; the constructor comment lists each result code.
 */
public class CacheResult {
	/**
	 * 
	 * @param i
	 *            i=0 caching success i=1 No Space Available i=2 No External
	 *            Storage i=3 Problem in writing
	 */
	public CacheResult(int i) {

	}
}
