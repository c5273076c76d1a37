/*
 * Renders a camera-motion track by reading 16-byte samples ahead of playback. Each sample's three
 * orientation floats go, with a stream-relative time, to the listener set through handleMessage.
 * render() keeps reading until it is 100 ms ahead of the play position, the stream ends or no
 * sample is read. onDisabled and onPositionReset clear the read-ahead mark and tell the listener
 * to reset.
 */
package unnamed;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.video.spherical.CameraMotionListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CameraMotionRenderer extends BaseRenderer {
  public final FormatHolder formatHolder = new FormatHolder();
  public final DecoderInputBuffer sampleBuffer = new DecoderInputBuffer(1);
  public final ParsableByteArray scratch = new ParsableByteArray();
  public long lastSampleTimeUs;
  public CameraMotionListener motionListener;
  public long streamOffsetUs;

  public CameraMotionRenderer() {
    super(5);
  }

  @Override
  public int supportsFormat(Format format) {
    return
        "application/x-camera-motion".equals(format.sampleMimeType)
            ? 4
            : 0;
  }

  @Override
  public String getName() {
    return "CameraMotionRenderer";
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public boolean isEnded() {
    return hasReadStreamToEnd();
  }

  @Override
  public void onDisabled() {
    lastSampleTimeUs = 0L;
    if (motionListener != null) {
      motionListener.onCameraMotionReset();
    }
  }

  @Override
  public void handleMessage(int messageType, Object message) {
    if (messageType == 7) {
      // Message type 7 carries the listener, as the cast shows; all other message types are
      // ignored.
      this.motionListener = (CameraMotionListener) message;
    }
  }

  @Override
  public void onStreamChanged(Format[] formats, long startPositionUs, long streamOffsetUs) {
    this.streamOffsetUs = streamOffsetUs;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    // Reads ahead by up to 100,000 µs. For example, at positionUs 2,000,000, samples keep being
    // read while the last one is earlier than 2,100,000.
    while (!hasReadStreamToEnd() && lastSampleTimeUs < positionUs + 100000L) {
      sampleBuffer.clear();
      int result = readSource(formatHolder, sampleBuffer, 0);
      // -4 means a sample buffer was read. Any other result, or an end-of-stream buffer, ends this
      // render pass.
      if (result == -4 && !sampleBuffer.isEndOfStream()) {
        ((Buffer) sampleBuffer.data).flip();
        // The flip just before this makes the written bytes readable from the start. The sample
        // time is recorded even when no listener is set, so the read-ahead still advances.
        lastSampleTimeUs = sampleBuffer.timeUs;
        if (motionListener != null) {
          ByteBuffer data = sampleBuffer.data;
          float[] orientation;
          // Only 16-byte samples are decoded: 4 skipped bytes, then three 4-byte floats. Samples
          // of any other size yield null and are not reported.
          if (data.remaining() != 16) {
            orientation = null;
          } else {
            scratch.reset(data.array(), data.limit());
            // Skip the first 4 bytes of the sample
            scratch.setPosition(data.arrayOffset() + 4);
            orientation = new float[3];
            for (int r = 0; r < 3; ++r) {
              orientation[r] = Float.intBitsToFloat(scratch.readInt());
            }
          }
          if (orientation != null) {
            CameraMotionListener listener = this.motionListener;
            Assertions.checkNotNull(listener);
            // Subtracting the stream offset turns the renderer timestamp into a time within the
            // current stream.
            listener.onCameraMotion(lastSampleTimeUs - streamOffsetUs, orientation);
          }
        }
      } else {
        return;
      }
    }
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) {
    // Clearing the mark makes the next render() read from the new position again, and the listener
    // is told to reset.
    lastSampleTimeUs = 0L;
    if (motionListener != null) {
      motionListener.onCameraMotionReset();
    }
  }
}
