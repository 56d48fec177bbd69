/*
 * Callbacks from PlayAudioView: playing position in milliseconds, completion, pauses.
 */
package com.learn.british.english.view;

public interface SubPlayerListener {
    public void onDurationChang(int time);
    public void onComplete();
    public void onPause();
}
