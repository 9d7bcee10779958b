/*
 * Declares what a channel-based driver offers: per-channel integer reads and writes, int-array
 * buffer transfers, slot selection, clearing and release, and several painting calls that take an
 * AWT Component with a rate and a stereo flag. The lineCount field is implicitly public static
 * final, as is every interface field.
 */
import java.awt.Component;

public interface Renderer {
   int lineCount = 2;

    void setMode(int mode);

    void write(int channel, int value, int check) throws Exception;

    int read(int channel, byte check);

    void fillBuffer(int channel, int[] buffer, int check);

    void setValue(int channel, int value);

    void setSlot(int channel, int slot);

    int getSlot(int channel);

    void copyBuffer(int channel, int[] buffer);

    void paintFull(Component component, int rate, boolean stereo) throws Exception;

    void paintPartial(Component component, int rate, boolean stereo) throws Exception;

    void setPair(int first, int second) throws Exception;

    void clearSlot(int channel);

    void paint(Component component, int rate, boolean stereo, short check) throws Exception;

    void readBuffer(int channel, int[] buffer);

    void selectSlot(int channel);

    void writeBuffer(int channel, int[] buffer);

    void paintOverlay(Component component, int rate, boolean stereo) throws Exception;

    int getStatus(int channel);

    void resetSlot(int channel);

    void releaseSlot(int channel);

    void paintSurface(Component component, int rate, boolean stereo) throws Exception;
}
