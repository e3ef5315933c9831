/*
 * Checks HZBlueProtocal's frame building and reply parsing with hand-written byte arrays. In every
 * frame the second byte is the whole frame's length, and the checksum is the low byte of the sum
 * of every byte before it. Frames to the device are compared through getSendCmd. Replies go
 * through parseCmd, whose list starts with "1" when a reply is accepted and "0" when refused,
 * followed by the decoded id on success.
 */
package com.jaldebex.huiranyun;

import com.jaldebex.huiranyun.activity.HZBlueProtocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The monitoring device's frames (0x68 len cmd data sum 0x16): checksum, BCD ids, reply checks. */
@RunWith(RobolectricTestRunner.class)
public class HZBlueProtocalTest {

    /**
     * The cast keeps only the low eight bits, so bytes such as 0x8F can be written as positive
     * ints and still land as the matching signed byte.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /**
     * Length is 5 for the bare command and 9 with four id bytes. The read's sum is 0x68+0x05+0x22
     * = 0x8F. For id 1234 it is 0x68+0x09+0x12+0x34+0x12 = 0xC9. With four 0x99 bytes it is
     * 0x83+4×0x99 = 743, whose low byte is 0xE7.
     */
    @Test
    public void framesCarryLengthAndChecksum() {
        // a read is the bare command
        assertArrayEquals(bytes(0x68, 0x05, 0x22, 0x8F, 0x16),
                new HZBlueProtocal.ReadDeviceId(null).getSendCmd());
        // the id is padded to 8 digits, packed two digits a byte and sent low byte first
        assertArrayEquals(bytes(0x68, 0x09, 0x12, 0x00, 0x00, 0x34, 0x12, 0xC9, 0x16),
                new HZBlueProtocal.SetDeviceId(Collections.singletonList("1234")).getSendCmd());
        // the sum wraps at 256
        assertArrayEquals(bytes(0x68, 0x09, 0x12, 0x99, 0x99, 0x99, 0x99, 0xE7, 0x16),
                new HZBlueProtocal.SetDeviceId(Collections.singletonList("9999999912")).getSendCmd());
    }

    @Test
    public void repliesAreCheckedBeforeTheyAreRead() {
        // id 0102030405060708, sent low byte first; sum 0x68+0x0D+0x22+0x24 = 0xBB
        byte[] reply = bytes(0x68, 0x0D, 0x22, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0xBB, 0x16);
        // The eight id bytes arrive reversed and each is written as two hex digits, so 08 07 … 01
        // decodes to 0102030405060708.
        assertEquals(Arrays.asList("1", "0102030405060708"), new HZBlueProtocal.ReadDeviceId(null).parseCmd(reply));

        // Only the checksum byte is changed here, so the refusal comes from the sum alone.
        byte[] badSum = reply.clone();
        badSum[11] = (byte) 0xBC;
        assertEquals(Collections.singletonList("0"), new HZBlueProtocal.ReadDeviceId(null).parseCmd(badSum));
        // This frame's checksum is still right, 0x68+0x0D+0x2B+0x24 = 0xC4, so it is refused only
        // because its command 0x2B is not the read's 0x22.
        byte[] otherCommand = bytes(0x68, 0x0D, 0x2B, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0xC4, 0x16);
        assertEquals(Collections.singletonList("0"), new HZBlueProtocal.ReadDeviceId(null).parseCmd(otherCommand));
        // The cut frame lacks the closing 0x16 while its length byte still says 13 bytes. The
        // short reply that follows has a valid sum, 0x91, but only one data byte.
        byte[] cut = Arrays.copyOf(reply, 12);
        assertEquals(Collections.singletonList("0"), new HZBlueProtocal.ReadDeviceId(null).parseCmd(cut));
        // a short id payload is refused
        assertEquals(Collections.singletonList("0"),
                new HZBlueProtocal.ReadDeviceId(null).parseCmd(bytes(0x68, 0x06, 0x22, 0x01, 0x91, 0x16)));
    }

    /**
     * Both replies have valid sums, 0x81 and 0x80, so the status byte, 0x01 against 0x00, is the
     * only thing that differs.
     */
    @Test
    public void aSettingIsAcceptedOnlyWithStatusOne() {
        List<String> id = Collections.singletonList("1234");
        assertEquals(Collections.singletonList("1"),
                new HZBlueProtocal.SetDeviceId(id).parseCmd(bytes(0x68, 0x06, 0x12, 0x01, 0x81, 0x16)));
        assertEquals(Collections.singletonList("0"),
                new HZBlueProtocal.SetDeviceId(id).parseCmd(bytes(0x68, 0x06, 0x12, 0x00, 0x80, 0x16)));
    }
}
