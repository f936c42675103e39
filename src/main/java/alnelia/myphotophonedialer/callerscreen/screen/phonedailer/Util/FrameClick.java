package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util;

/**
 * Called by BGAdapter with the position of the background picture that was tapped.
 */
public interface FrameClick {
    void onimageclick(int position);
}
