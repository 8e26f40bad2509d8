/*
 * Mutable long holder that carries a written size back out of FileStorage.writeBitmap.
 */
package app.cache.image;

public class SizeCounter {
	private long size;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

}
