/*
 * Exercises unlocking through the real strip. A locked paid effect starts the store screen with
 * IABSupport's request code; the test marks the SKU owned in BillingService or leaves it unowned,
 * answers, then checks the lock icon, the saved preference flag and the toast. Video effects go
 * through VideoScreen with request code 101, and RewardVideo.markWatched decides whether the video
 * rewards.
 */
package com.horror.monstereffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ads.RewardVideo;
import jr.app.effects.LightningDemon;
import jr.app.effects.Zombie0;
import jr.app.factory.AppEffectFactory;
import jr.app.factory.Effect;
import jr.app.utils.AppController;
import store.BillingService;

public class PurchaseTest extends AppTestBase {

	// strip indexes: LightningDemon (monster_sku1), Demon (monster_sku2), Vampire (video), BuyAll
	static final int LIGHTNING = 10, DEMON = 11, VAMPIRE = 21, BUY_ALL = 23;
	/**
	 * This toast follows any unlock, whether by purchase or by video.
	 */
	static final String UNLOCKED = "Congratulations, You unlocked new effect! Have a Fun!";

	/** Taps a locked paid effect; returns the store screen it asks for with 10001. */
	Intent storeScreen(int index) {
		tap(index);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// 10001 is IABSupport.REQUEST_CODE.
		assertEquals(10001, started.requestCode);
		assertEquals(BillingService.ACTION_PURCHASE, started.intent.getAction());
		return started.intent;
	}

	/** Taps a locked paid effect and pays in the store screen. */
	void buy(int index, String sku) {
		Intent store = storeScreen(index);
		// Ownership is set before the answer because handleActivityResult checks ownership, not
		// the result code.
		BillingService.markOwned(sku);
		shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
	}

	int lock(int index) {
		return item(index, R.id.lock).getVisibility();
	}

	@Test
	public void unpaidAnswerKeepsEffectLocked() throws Exception {
		startWithPhoto();
		// RESULT_OK without ownership is consumed by handleActivityResult but never reaches
		// onPurchaseSuccess, so nothing unlocks and no toast appears.
		shadowOf(activity).receiveResult(storeScreen(LIGHTNING), Activity.RESULT_OK, null);
		idle(2100);

		assertEquals(View.VISIBLE, lock(LIGHTNING));
		assertFalse(AppController.getPreferenceFlag("monster_sku1"));
		assertTrue(model().getEffect() instanceof Zombie0);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storePurchaseUnlocksEffect() throws Exception {
		startWithPhoto();
		buy(LIGHTNING, "monster_sku1");

		assertEquals(UNLOCKED, ShadowToast.getTextOfLatestToast());
		assertTrue(AppController.getPreferenceFlag("monster_sku1"));
		assertEquals(View.GONE, lock(LIGHTNING));
		// Takes whatever activity start followed the unlock off the queue, so the later null check
		// sees only what tapping the unlocked effect starts.
		shadowOf(activity).getNextStartedActivity();
		idle(600);
		tap(LIGHTNING);
		idle(2100);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(model().getEffect() instanceof LightningDemon);
	}

	@Test
	public void ownedSkuUnlocksWithoutStoreScreen() throws Exception {
		// The SKU is owned before launch, so purchase takes the onAlreadyPurchased path with its
		// own toast.
		BillingService.markOwned("monster_sku2");
		startWithPhoto();
		tap(DEMON);

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("You've already purchased this Monster Effect. Now its free for you. Enjoy!", ShadowToast.getTextOfLatestToast());
		assertTrue(AppController.getPreferenceFlag("monster_sku2"));
		assertEquals(View.GONE, lock(DEMON));
	}

	@Test
	public void buyAllUnlocksEveryPaidEffect() throws Exception {
		startWithPhoto();
		buy(BUY_ALL, "monster_sku_all");

		assertTrue(AppController.isAllSkusPurchased());
		Effect[] effects = AppEffectFactory.getEffects();
		// Skips BuyAll, the last entry: every other paid effect loses its lock, while video
		// effects stay locked.
		for (int i = 0; i < effects.length - 1; i++)
			assertEquals(effects[i].isVideo() ? View.VISIBLE : View.GONE, lock(i));
		assertEquals(View.GONE, item(BUY_ALL, R.id.main_frame).getVisibility());
	}

	/** Taps the video effect and runs the VideoScreen it starts; returns VideoScreen's answer. */
	int watchVideo() {
		tap(VAMPIRE);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(101, started.requestCode);
		assertEquals(VideoScreen.class.getName(), started.intent.getComponent().getClassName());
		// VideoScreen runs as a separate activity, and its result code is relayed by hand to
		// MainActivity.
		Activity screen = Robolectric.buildActivity(VideoScreen.class, started.intent).setup().get();
		idle(100);
		assertTrue(screen.isFinishing());
		int result = shadowOf(screen).getResultCode();
		shadowOf(activity).receiveResult(started.intent, result, null);
		return result;
	}

	@Test
	public void videoEffectUnlocksOnlyAfterWatchedVideo() throws Exception {
		startWithPhoto();
		// Without markWatched the video closes unrewarded, so VideoScreen answers RESULT_CANCELED
		// and the effect stays locked.
		assertEquals(Activity.RESULT_CANCELED, watchVideo());
		assertEquals(View.VISIBLE, lock(VAMPIRE));
		assertFalse(AppController.getPreferenceFlag("vampire"));

		RewardVideo.markWatched();
		assertEquals(Activity.RESULT_OK, watchVideo());
		assertEquals(View.GONE, lock(VAMPIRE));
		assertTrue(AppController.getPreferenceFlag("vampire"));
		assertEquals(UNLOCKED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoQuickTapsAskForOnePurchase() throws Exception {
		startWithPhoto();
		tap(LIGHTNING);
		tap(LIGHTNING);
		// getNextStartedActivity pops the queue, so one non-null result followed by null shows
		// that the second tap started nothing.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
