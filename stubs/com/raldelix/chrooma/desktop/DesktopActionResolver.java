package com.raldelix.chrooma.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.raldelix.chrooma.util.ActionResolver;

/**
 * STAND-IN, not the real services. The phone build hands the game its ads, billing, Facebook and
 * Google Play Games sign-in, leaderboards and analytics; none of them exists on the desktop, so
 * this class only logs each call. Billing always answers unpaid, no ad is ever ready, and the
 * sign-ins open a local session that reaches no server.
 */
public class DesktopActionResolver implements ActionResolver {

	private static final String TAG = "ActionResolver";

	private boolean fbSession = false;
	private boolean gpgsSignedIn = false;

	private void log(String call) {
		Gdx.app.log(TAG, call);
	}

	@Override
	public void logIn() {
		log("logIn");
		fbSession = true;
	}

	@Override
	public void logOut() {
		log("logOut");
		fbSession = false;
	}

	@Override
	public void openFacebookPage() {
		log("openFacebookPage");
	}

	@Override
	public boolean isFBSessionOpened() {
		log("isFBSessionOpened: " + fbSession);
		return fbSession;
	}

	@Override
	public void showAdColonyVideo() {
		log("showAdColonyVideo");
	}

	@Override
	public boolean isAdColonyReady() {
		log("isAdColonyReady: false");
		return false;
	}

	@Override
	public void loginGPGS() {
		log("loginGPGS");
		gpgsSignedIn = true;
	}

	@Override
	public void submitScoreGPGS(int scoreToSubmit) {
		log("submitScoreGPGS " + scoreToSubmit);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		log("unlockAchievementGPGS " + achievementId);
	}

	@Override
	public void getLeaderboardGPGS() {
		log("getLeaderboardGPGS");
	}

	@Override
	public void getAchievementsGPGS() {
		log("getAchievementsGPGS");
	}

	@Override
	public boolean getSignedInGPGS() {
		log("getSignedInGPGS: " + gpgsSignedIn);
		return gpgsSignedIn;
	}

	@Override
	public int getBannerSize() {
		log("getBannerSize: 0");
		return 0;
	}

	@Override
	public void loadBanner() {
		log("loadBanner");
	}

	@Override
	public void showBanner(boolean visible) {
		log("showBanner " + visible);
	}

	@Override
	public boolean inviteFriends() {
		log("inviteFriends: nothing sent");
		return false;
	}

	@Override
	public boolean processPurchases(String SKU) {
		log("processPurchases " + SKU + ": unpaid");
		return false;
	}

	@Override
	public boolean unlockAllPacks() {
		log("unlockAllPacks: unpaid");
		return false;
	}

	@Override
	public boolean purchaseLevelPack(String SKU) {
		log("purchaseLevelPack " + SKU + ": unpaid");
		return false;
	}

	@Override
	public void sendScreenAnalytics(String screenName) {
		log("sendScreenAnalytics " + screenName);
	}

	@Override
	public void loadInterstitialAds() {
		log("loadInterstitialAds");
	}

	@Override
	public void showInterstitialAds() {
		log("showInterstitialAds");
	}

	@Override
	public void purchaseItem(String selectedPack, Label labelOrders) {
		log("purchaseItem " + selectedPack + ": unpaid");
	}
}
