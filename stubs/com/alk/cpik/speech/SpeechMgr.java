// Stand-in for the navigation SDK's SpeechMgr: speaks through Android's TextToSpeech unless muted.
package com.alk.cpik.speech;

import android.speech.tts.TextToSpeech;

import com.alk.cpik.CopilotMgr;

public class SpeechMgr {
  private static volatile boolean muted;
  private static TextToSpeech tts;

  private static synchronized TextToSpeech tts() {
    if (tts == null) tts = new TextToSpeech(CopilotMgr.getContext(), status -> {});
    return tts;
  }

  public static boolean isMuted() { return muted; }
  public static void setMuteState(boolean mute) { muted = mute; }

  public static synchronized void cancelVoiceMessage() {
    if (tts != null) tts.stop();
  }

  /** Engine stop: the speaker goes with it. */
  public static synchronized void shutdown() {
    if (tts != null) tts.shutdown();
    tts = null;
  }

  public static void playSpeechSample(int sample) { playTTSMessage("This is voice sample " + sample + ".", 0, true, false); }

  public static void playTTSMessage(String text, int priority, boolean speechOnly, boolean addBeep) {
    if (!muted) tts().speak(text, TextToSpeech.QUEUE_ADD, null, null);
  }
}
