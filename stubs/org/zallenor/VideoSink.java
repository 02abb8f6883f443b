// Stand-in for the renamed WebRTC library's VideoSink (the render target handed to the engine);
// the callers only pass it on.
package org.zallenor;

/**
 * This stub declares no methods; WebRTC's VideoSink declares onFrame, through which the engine
 * hands over each frame.
 */
public interface VideoSink {
}
