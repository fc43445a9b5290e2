/*
 * Declares the calls that shared game code makes into the platform layer: Facebook session and
 * page, AdColony video, Google Play Games sign-in, scores and achievements, banner and
 * interstitial ads, invites, in-app purchases and screen analytics. Implementations supply the
 * behaviour behind each call.
 */
package com.raldelix.chrooma.util;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public interface ActionResolver {
	
	int RC_REQUEST = 10001;
	
    /**
     * Interface fields are implicitly public, static and final, so these purchase identifiers act
     * as shared constants for every implementation.
     */
    public String SKU_5_HINTS = "5hints";
    public String SKU_10_HINTS = "10hints";
    public String SKU_3_HINTS = "3hints";
    public String SKU_10_UNDOS = "undo10";
    public String SKU_30_UNDOS = "undo30";
    public String SKU_50_UNDOS = "undo50";

	
    public void logIn();
    public void logOut();
    public void openFacebookPage();
    public boolean isFBSessionOpened();
    public void showAdColonyVideo();
    public boolean isAdColonyReady();
    public void loginGPGS();
    public void submitScoreGPGS(int scoreToSubmit);
    public void unlockAchievementGPGS(String achievementId);
    public void getLeaderboardGPGS();
    public void getAchievementsGPGS();
    public boolean getSignedInGPGS();
    
    int getBannerSize();
    void loadBanner();
    void showBanner(boolean visible);
    boolean inviteFriends();
    
    boolean processPurchases(String SKU);
    boolean unlockAllPacks();
    boolean purchaseLevelPack(String SKU);
    
    void sendScreenAnalytics(String screenName);
    void loadInterstitialAds();
    void showInterstitialAds();
    void purchaseItem(String selectedPack, Label labelOrders);
}
