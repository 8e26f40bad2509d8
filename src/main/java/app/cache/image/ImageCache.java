/*
 * Caches bitmaps on disk through FileStorage in one directory, keeping a running byte count in
 * static fields that every instance shares. store checks for external storage and free space,
 * measures the directory on first use, and trims it with trimCount once the count passes maxSize.
 * It then writes the bitmap and adds the size that FileStorage reports through a SizeCounter. The
 * outcome is returned as a CacheResult code from 0 to 3, and loadBitmap reads a file back by name
 * from the same directory.
 */
package app.cache.image;

import android.graphics.Bitmap;

import app.util.FileStorage;

public interface ImageCache {

	public class DiskImageCache implements ImageCache {

		private static long maxSize = 10 * 1024 * 1024, currentSize;
		private static String directoryName = "App_Images";
		private static int trimCount = 25;
		private static final Object lock = new Object();

		public CacheResult store (String fileName, Bitmap bitmap) {

			if (!FileStorage.isExternalStorageAvailable())
				return new CacheResult(2);

			if (FileStorage.getAvailableSize() < maxSize) return new CacheResult(1);

			// A count of zero means not yet measured, so an empty directory is measured again on
			// each call until a write succeeds.
			if (currentSize == 0) currentSize = FileStorage.getDirectorySize(directoryName);

			synchronized (lock) {
				if (currentSize > maxSize) {
					FileStorage.trimDirectory(directoryName, trimCount);
					currentSize = FileStorage.getDirectorySize(directoryName);
				}
			}

			SizeCounter size = new SizeCounter();
			boolean result = FileStorage.writeBitmap(bitmap, fileName, directoryName, size);
			if (result) {
				synchronized (lock) {
					currentSize = currentSize + size.getSize();
				}
				return new CacheResult(0);
			}

			return new CacheResult(3);
		}

		public Bitmap loadBitmap (String path) {
			return FileStorage.readBitmap(path, directoryName);
		}
	}
}
