/*
 * Tests the share and save paths of the photo screen end to end. Each test starts with a photo and
 * taps share and then a media button: exit gives a JPEG, rate an MP4 and later a GIF, as the
 * asserted MIME types and extensions show. It takes the file from the chooser intent, decodes it
 * and checks that a left pixel is near red and a right one near blue. It then saves the same media
 * type and checks what StorageActivity lists. choose drives the dialog, shared unpacks the chooser
 * and storageList reads StorageActivity's adapter.
 */
package com.horror.monstereffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShareSaveTest extends AppTestBase {

	/** Taps the share or folder button, then Photo, Video or GIF; returns the screen started. */
	Intent choose(int button, int media) throws Exception {
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
		// The dialog title tells the two buttons apart: any button other than shareButton must
		// give a dialog titled "Save".
		assertEquals(button == R.id.shareButton ? "Share" : "Save", title);
		dialog.findViewById(media).performClick();
		// The one-element array lets the lambda keep the intent it polled, because a lambda can
		// only capture effectively final locals. getNextStartedActivity takes the intent off
		// Robolectric's queue, so it must be stored the first time it is non-null.
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The file a chooser shares, checked against its MIME type and name. */
	static File shared(Intent chooser, String type, String extension) {
		// Sharing goes through a chooser, so the outer action is ACTION_CHOOSER and the real share
		// intent is in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(type, share.getType());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// Only a file: URI has a path that can be opened directly as a File, which the decoders
		// below need.
		assertEquals("file", uri.getScheme());
		assertTrue(uri.getPath().endsWith(extension));
		return new File(uri.getPath());
	}

	/** Opens StorageActivity as started and returns its list. */
	static List<String> storageList(Intent open) {
		assertEquals(StorageActivity.class.getName(), open.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the adapter is filled
		// before it is read.
		ListAdapter adapter = Robolectric.buildActivity(StorageActivity.class, open).setup().get().getListAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}

	/** Saves the same type: StorageActivity opens and lists the new file before the shared one. */
	void saveAndList(int media, File shared) throws Exception {
		List<String> listed = storageList(choose(R.id.saved_file, media));
		// The folder holds the file that sharing wrote and the file just saved, and the saved one
		// is listed first.
		assertEquals(2, listed.size());
		assertEquals(shared.getName(), listed.get(1));
		// Only the extension is compared, cut at the last dot of the shared name: "x.mp4" gives
		// ".mp4".
		assertTrue(listed.get(0).endsWith(shared.getName().substring(shared.getName().lastIndexOf('.'))));
		// The saved name is resolved in the shared file's folder, so both files must be written to
		// the same directory.
		assertTrue(new File(shared.getParent(), listed.get(0)).isFile());
	}

	static void assertPhotoColours(int left, int right) {
		assertTrue(near(RED, left));
		assertTrue(near(BLUE, right));
	}

	@Test
	public void sharePhotoThenSaveIt() throws Exception {
		startWithPhoto();
		File photo = shared(choose(R.id.shareButton, R.id.exit), "image/*", ".jpg");
		Bitmap decoded = BitmapFactory.decodeFile(photo.getPath());
		assertPhotoColours(decoded.getPixel(16, 24), decoded.getPixel(48, 24));

		saveAndList(R.id.exit, photo);
	}

	@Test
	public void shareVideoThenSaveIt() throws Exception {
		startWithPhoto();
		File video = shared(choose(R.id.shareButton, R.id.rate), "video/*", ".mp4");
		// jcodec returns the first frame in its own colour space, so it is converted into an RGB
		// picture of the same size before pixels are read.
		Picture frame = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
		Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
		ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
		byte[] data = rgb.getPlaneData(0);
		// The RGB plane stores 3 bytes per pixel, row by row, so pixel (x, y) starts at 3 * (y *
		// width + x). For a 64-wide frame, (16, 24) starts at 3 * (24 * 64 + 16) = 4656.
		int left = 3 * (24 * rgb.getWidth() + 16), right = 3 * (24 * rgb.getWidth() + 48);
		// Adding 128 maps the signed byte samples back into the 0..255 range that Color.rgb takes.
		assertPhotoColours(Color.rgb(data[left] + 128, data[left + 1] + 128, data[left + 2] + 128),
				Color.rgb(data[right] + 128, data[right + 1] + 128, data[right + 2] + 128));

		saveAndList(R.id.rate, video);
	}

	@Test
	public void shareGifThenSaveIt() throws Exception {
		startWithPhoto();
		File gif = shared(choose(R.id.shareButton, R.id.later), "image/gif", ".gif");
		Bitmap decoded = BitmapFactory.decodeFile(gif.getPath());
		assertPhotoColours(decoded.getPixel(16, 24), decoded.getPixel(48, 24));
		// Whatever dialog was shown last must already be dismissed once the GIF's chooser has
		// started.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		saveAndList(R.id.later, gif);
	}

	@Test
	public void storageWithNoSavedFilesIsEmpty() throws Exception {
		startWithPhoto();
		// No share or save has run, so the listing is empty; the intent is built directly instead
		// of going through the save dialog.
		assertTrue(storageList(new Intent(activity, StorageActivity.class)).isEmpty());
	}
}
