// Stand-in for the pressure/leak monitoring device that NewDeviceInfoActivity configures over
// Bluetooth LE (frames of HZBlueProtocal), a device that is not rebuilt: it answers the reads and
// settings from its own state.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Frames are 0x68, total length, command, payload, sum of the bytes before it (mod 256), 0x16;
 * a frame that is not whole or whose sum is wrong goes unanswered. Multi-byte values are sent low
 * byte first, floats as IEEE 754 bits.
 * <ul>
 * <li>Settings 0x11–0x18 (wake-up time, id, IP and port, collect and report frequencies, inlet,
 * outlet, leak and three-axis thresholds) keep their payload and answer 01; a payload of the wrong
 * length answers 00 and changes nothing. The id (4 BCD bytes) fills the low half of the 8-byte id
 * register, the high half cleared. Read 0x21–0x28 answers the setting in the same layout.</li>
 * <li>0x19 takes the pressures now measured as the sensors' zero (read back by 0x29); relative
 * pressures are then measured from it. 0x1A switches the RS485 flow meter on (01) or off (00),
 * 0x1B (no payload) turns the methane sensor on, 0x1C takes the log switch (01 or 00).</li>
 * <li>Reads 0x2A–0x35 answer what it measures: battery mV, IMEI and ICCID (BCD), inlet and outlet
 * pressures, temperatures, reference pressure, methane (float and sensor state), standard and
 * working flow (0 while the flow meter is off), status word and signal, location.</li>
 * </ul>
 */
public class MonitoringDevice extends BlePeripheral {

    public static final String SERVICE = "8afaa94e-bdab-491e-8bcc-48e011ba98b3";
    public static final String CHARACTERISTIC = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";

    private static final float ATMOSPHERE_KPA = 101.3f;
    /** Setting command -> payload length it takes. */
    private static final Map<Integer, Integer> SETTINGS = new HashMap<>();

    static {
        SETTINGS.put(0x11, 4);
        SETTINGS.put(0x12, 4);
        SETTINGS.put(0x13, 6);
        SETTINGS.put(0x14, 4);
        for (int cmd = 0x15; cmd <= 0x18; cmd++) SETTINGS.put(cmd, 8);
    }

    /** Read command -> the setting it reads back, in the device's layout. */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private float inletKpa = 201.3f;
    private float outletKpa = 103.5f;
    private float inletZero;
    private float outletZero;
    private boolean flowMeterOn;
    private boolean methaneOn;

    public MonitoringDevice(String name, String address) {
        super(name, address, SERVICE, CHARACTERISTIC);
        settings.put(0x21, new byte[]{0x00, 0x00, 0x08, 24});
        settings.put(0x22, bcdLowFirst("0000000000000001"));
        settings.put(0x23, new byte[]{1, 0, 0, 127, (byte) 0x80, (byte) 0x80});
        settings.put(0x24, new byte[]{60, 0, (byte) 0xA0, 0x05});
        settings.put(0x25, floats(50f, 400f));
        settings.put(0x26, floats(1.5f, 5f));
        settings.put(0x27, floats(10f, 10f));
        settings.put(0x28, floats(15f, 15f));
    }

    @Override
    protected void onFrame(byte[] frame) {
        int n = frame.length;
        if (n < 5 || frame[0] != 0x68 || (frame[1] & 0xFF) != n || frame[n - 1] != 0x16) return;
        if (sum(frame, n - 2) != frame[n - 2]) return;
        int cmd = frame[2] & 0xFF;
        byte[] data = Arrays.copyOfRange(frame, 3, n - 2);
        if (SETTINGS.containsKey(cmd)) {
            boolean fits = data.length == SETTINGS.get(cmd);
            if (fits) settings.put(cmd + 0x10, cmd == 0x12 ? Arrays.copyOf(data, 8) : data);
            answer(cmd, new byte[]{(byte) (fits ? 1 : 0)});
        } else if (settings.containsKey(cmd)) {
            answer(cmd, settings.get(cmd));
        } else {
            byte[] reply = read(cmd, data);
            if (reply != null) answer(cmd, reply);
        }
    }

    /** The switches and the measured values; null for a command it does not know. */
    private byte[] read(int cmd, byte[] data) {
        boolean on = data.length == 1 && data[0] == 1;
        boolean switchFits = data.length == 1 && (data[0] == 0 || data[0] == 1);
        switch (cmd) {
            case 0x19:
                inletZero = inletKpa - ATMOSPHERE_KPA;
                outletZero = outletKpa - ATMOSPHERE_KPA;
                return new byte[]{1};
            case 0x1A:
                if (switchFits) flowMeterOn = on;
                return new byte[]{(byte) (switchFits ? 1 : 0)};
            case 0x1B:
                methaneOn = true;
                return new byte[]{1};
            case 0x1C:
                return new byte[]{(byte) (switchFits ? 1 : 0)};
            case 0x29:
                return floats(inletZero, outletZero);
            case 0x2A:
                return new byte[]{(byte) 0x10, 0x0E};
            case 0x2B:
                return bcdLowFirst("0861234567890123");
            case 0x2C:
                return bcdLowFirst("89860012345678901234");
            case 0x2D:
                return floats(inletKpa, inletKpa - ATMOSPHERE_KPA - inletZero);
            case 0x2E:
                return floats(outletKpa, outletKpa - ATMOSPHERE_KPA - outletZero);
            case 0x2F:
                return floats(18.5f, 18.0f);
            case 0x30:
                return floats(ATMOSPHERE_KPA, 18.2f);
            case 0x31:
                byte[] methane = Arrays.copyOf(floats(0f, 0f), 5);
                methane[4] = (byte) (methaneOn ? 1 : 0);
                return methane;
            case 0x32:
                return floats(flowMeterOn ? 12.5f : 0f, 20f);
            case 0x33:
                return floats(flowMeterOn ? 6.2f : 0f, 18f);
            case 0x34:
                return new byte[]{0, 0, 0, 0, 23};
            case 0x35:
                return floats(106.55f, 29.56f);
            default:
                return null;
        }
    }

    private void answer(int cmd, byte[] data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = 0x68;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) cmd;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 2] = sum(frame, frame.length - 2);
        frame[frame.length - 1] = 0x16;
        send(frame);
    }

    private static byte sum(byte[] frame, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) sum += frame[i] & 0xFF;
        return (byte) sum;
    }

    private static byte[] floats(float first, float second) {
        byte[] out = new byte[8];
        int a = Float.floatToIntBits(first);
        int b = Float.floatToIntBits(second);
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) (a >> (8 * i));
            out[4 + i] = (byte) (b >> (8 * i));
        }
        return out;
    }

    /** Decimal digits packed two a byte, the last pair first. */
    private static byte[] bcdLowFirst(String digits) {
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int at = digits.length() - 2 * (i + 1);
            out[i] = (byte) ((digits.charAt(at) - '0') << 4 | (digits.charAt(at + 1) - '0'));
        }
        return out;
    }
}
