/*
 * Checks storage and purchase rules without an activity: DataManager's asset extraction per app
 * version, StorageHelper's copy, delete and unzip, and AppController's rule for owning all SKUs.
 * Test files live in a TemporaryFolder, which JUnit removes after each test. The helpers file and
 * zip write each entry's own name as its content.
 */
package com.horror.monstereffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jr.app.storagemanager.DataManager;
import jr.app.storagemanager.StorageHelper;
import jr.app.utils.AppController;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void assetsAreExtractedOncePerVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File extracted = new File(app.getFilesDir(), "blazar/assets.txt");
		// A first launch whose files dir can't be written extracts nothing; the next one retries.
		final File unwritable = new File(tmp.newFile(), "files");
		DataManager.initialize(new ContextWrapper(app) {
			@Override
			public File getFilesDir() {
				return unwritable;
			}
		});
		// The extraction skipped by the failed launch happens here, which is why the delete below
		// succeeds.
		DataManager.initialize(app);
		assertTrue(extracted.delete());

		// Same version again: assets.txt was deleted, yet it is not extracted anew, so it is the
		// version and not the file's presence that decides.
		DataManager.initialize(app);
		assertFalse(extracted.exists());

		// Changing versionName through the shadow package manager makes the next initialize run as
		// a new version, which extracts again and creates the working image dir.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		DataManager.initialize(app);
		assertTrue(extracted.exists());
		assertTrue(new File(DataManager.getWorkingImageDir()).isDirectory());
	}

	File file(File dir, String name) throws Exception {
		File f = new File(dir, name);
		// Missing parent folders are created, so names with slashes such as "sub/deeper/b.txt" can
		// be written.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(name.getBytes());
		}
		return f;
	}

	@Test
	public void copyFlattensAndDeleteRemovesTrees() throws Exception {
		File src = tmp.newFolder(), dst = new File(tmp.getRoot(), "dst");
		file(src, "a.txt");
		file(src, "sub/deeper/b.txt");
		// The copy flattens the tree: b.txt from two levels down lands in dst beside a.txt.
		// File.list gives no set order, hence the sort.
		StorageHelper.copyRecursively(src, dst);
		String[] copied = dst.list();
		Arrays.sort(copied);
		assertArrayEquals(new String[] { "a.txt", "b.txt" }, copied);

		// Deleting a whole tree returns true, and a null argument returns false rather than
		// throwing.
		assertTrue(StorageHelper.deleteRecursively(src));
		assertFalse(src.exists());
		assertFalse(StorageHelper.deleteRecursively(null));
	}

	void zip(File zip, String... entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				// Entry names that end in "/" are folders and get no data.
				if (!entry.endsWith("/"))
					out.write(entry.getBytes());
				out.closeEntry();
			}
		}
	}

	@Test
	public void unzipNeedsEachFolderBeforeItsFiles() throws Exception {
		File dir = tmp.newFolder();
		// unzip takes the folder as a string ending in a separator, plus the archive's name inside
		// that folder.
		String path = dir.getPath() + "/";
		zip(new File(dir, "good.zip"), "top.txt", "sub/", "sub/inner.txt");
		assertTrue(StorageHelper.unzip(path, "good.zip"));
		assertTrue(new File(dir, "sub/inner.txt").isFile());

		// This archive has no entry for "missing/", and unzip reports false instead of creating
		// the folder.
		zip(new File(dir, "bad.zip"), "missing/inner.txt");
		assertFalse(StorageHelper.unzip(path, "bad.zip"));
	}

	@Test
	public void allSkusPurchasedByBundleOrByAllTen() {
		// commit writes each change synchronously, so isAllSkusPurchased sees it at once.
		SharedPreferences.Editor prefs = AppController.getPreferences().edit();
		assertFalse(AppController.isAllSkusPurchased());
		String[] skus = AppController.getSkuIds();
		// Index 0 is never set and the loop stops before the last SKU, so the result stays false.
		// Adding the last one alone makes it true, so entries 1 to length - 1 are what counts.
		for (int i = 1; i < skus.length - 1; i++)
			prefs.putBoolean(skus[i], true).commit();
		assertFalse(AppController.isAllSkusPurchased());
		prefs.putBoolean(skus[skus.length - 1], true).commit();
		assertTrue(AppController.isAllSkusPurchased());

		// clear drops every SKU flag, and the single "monster_sku_all" key is then enough on its
		// own.
		prefs.clear().putBoolean("monster_sku_all", true).commit();
		assertTrue(AppController.isAllSkusPurchased());
	}
}
