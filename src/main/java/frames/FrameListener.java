/*
 * Callback that receives a FrameInfo describing a frame.
 */
package frames;

import frameinfo.FrameInfo;

public interface FrameListener {
    void handleFrame(FrameInfo frameInfo);
}
