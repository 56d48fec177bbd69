/*
 * Holds process-wide static settings and the endpoints the vocabulary module builds its requests
 * from. Every link constant is SERVER plus a fixed path, so changing SERVER moves all of them
 * together.
 */
package com.welvotor.english.vocabulary.bypicture.helper;

import com.welvotor.english.vocabulary.bypicture.PicVocApp;

public class PicVocAppConfig {
    public static PicVocApp myApp;
    /**
     * Mutable static flag that TrungstormsixHelper.isShowAd reads, so setting it true switches off
     * both ads and popups for the whole process.
     */
    public static boolean isPro = false;
    public static int adratePercental = 30;
    public static final String KEY_ADMOD_BANNER = "picvoc_banner";

    // every address points at the stand-in content server on this machine
    public static final String SERVER = "http://127.0.0.1:8765";
    public static final String VOCS_LINK = SERVER + "/api/picvoc/vocs/";
    public static final String PROMOTE_LINK = SERVER + "/promote/v1";
    public static final String AUDIO_LINK = SERVER + "/audio/picvoc/";
    public static final String IMAGE_LINK = SERVER + "/image/picvoc/";
    public static final String MEAN_LINK = SERVER + "/api/picvoc/mean";
    public static final String LIKE_LINK = SERVER + "/api/picvoc/like";
}
