/*
 * Holds one server base address and every endpoint or audio path built by appending to it, plus
 * the pro flag. Changing SERVER moves all the links together, because each one is the base
 * followed by a fixed path.
 */
package com.learn.british.english;

public class AppConfig {
    public static final String SERVER = "http://127.0.0.1:8765";
    public static final String SERVER_LISTENING_LINK = SERVER + "/listening";
    public static final String SERVER_GRAMMAR_LINK = SERVER + "/grammar";
    public static final String SERVER_IDIOM_LINK = SERVER + "/idiom";
    public static final String SERVER_PICVOC_LINK = SERVER + "/picvoc";
    public static final String LISTENING_AUDIO_LINK = SERVER + "/audios/listening/";
    public static final String IDIOM_AUDIO_LINK = SERVER + "/audio/picvoc/";
    public static final String PROMOTE_LINK = SERVER + "/promote/v1";
    public static final boolean IS_PRO = false;
}
