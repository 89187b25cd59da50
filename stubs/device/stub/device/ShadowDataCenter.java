// Stands in for the native lock-protocol library behind com.bluetooth.agreement.DataCenter (the four methods the app calls).
package stub.device;

import com.bluetooth.agreement.DataCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Composes request frames from the arguments and reads the status of reply frames, in the framing
 * the Java side shows: 0xBD | LEN | TYPE | payload | SUM, LEN = bytes after the 3-byte header, SUM =
 * sum mod 256 of all bytes before it. TYPE is the op code the callers pass with the frame (0x48 key
 * check, 0x4F press-key open). A reply's payload is one status byte: 1 success, 2 failed, 3 key
 * error (what BluetoothSpp and BluetoothBle switch on); anything that is not such a frame gives 0.
 */
@Implements(DataCenter.class)
public class ShadowDataCenter {
    public static final int HEAD = 0xBD;
    public static final int CHECK_KEYS = 0x48;
    public static final int PRESS_KEY_OPEN = 0x4F;
    public static final int OK = 1;
    public static final int FAILED = 2;
    public static final int KEY_ERROR = 3;

    /** Key check: the first num key bytes. */
    @Implementation
    protected byte[] checkKeys(byte[] keys, int num) {
        return frame(CHECK_KEYS, Arrays.copyOf(keys, num));
    }

    @Implementation
    protected int parseCheckKeys(byte[] data) {
        return status(data, CHECK_KEYS);
    }

    /** Press-key open: the 4 key bytes, then the opener's phone number in ASCII. */
    @Implementation
    protected byte[] pressKeyOpendoor(byte[] btPwd, String cmupwd) {
        byte[] phone = cmupwd == null ? new byte[0] : cmupwd.getBytes(StandardCharsets.US_ASCII);
        byte[] payload = Arrays.copyOf(Arrays.copyOf(btPwd, 4), 4 + phone.length);
        System.arraycopy(phone, 0, payload, 4, phone.length);
        return frame(PRESS_KEY_OPEN, payload);
    }

    @Implementation
    protected int parsePresskeyOpendoor(byte[] data) {
        return status(data, PRESS_KEY_OPEN);
    }

    public static byte[] frame(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) (payload.length + 1);
        frame[2] = (byte) type;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = (byte) sum(frame, frame.length - 1);
        return frame;
    }

    /** The payload of data when it is one whole frame of this type with a right sum, else null. */
    public static byte[] payload(byte[] data, int type) {
        if (data == null || data.length < 4 || (data[0] & 0xFF) != HEAD || (data[1] & 0xFF) + 3 != data.length
                || (data[2] & 0xFF) != type || (data[data.length - 1] & 0xFF) != sum(data, data.length - 1)) {
            return null;
        }
        return Arrays.copyOfRange(data, 3, data.length - 1);
    }

    private static int status(byte[] data, int type) {
        byte[] payload = payload(data, type);
        return payload == null || payload.length == 0 ? 0 : payload[0] & 0xFF;
    }

    private static int sum(byte[] data, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += data[i] & 0xFF;
        }
        return total & 0xFF;
    }
}
