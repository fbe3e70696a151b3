/*
 * Builds frames with the app's packet builder and feeds them to a parser running on its own
 * thread, then checks the messages that come out through the receive handler. A fresh parser
 * starts before each test and is stopped after it. Each test feeds bytes in one or more pieces,
 * then polls until the expected number of messages has arrived. Copies of the handler's messages
 * collect in a shared list that the assertions read. The cases cover a frame split across two
 * feeds, a frame with its last byte altered followed by a good one, and multi-byte fields with the
 * high bit set, which must read as unsigned.
 */
package com.health.phone.communication.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.health.phone.communication.bean.SyncBpDataBean;
import com.health.phone.communication.protocol.listener.ReceiveHandler;
import com.health.phone.communication.protocol.packet.PacketHelper;
import com.health.phone.communication.protocol.parse.ParseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameRoundTripTest {
	private final List<Message> received = new ArrayList<>();
	private ParseHelper parser;

	@Before
	public void startParser() {
		ReceiveHandler handler = new ReceiveHandler();
		// Message.obtain(message) stores a copy, because the original may be recycled once
		// dispatch returns and the list would then hold a reused object.
		handler.setListener(message -> received.add(Message.obtain(message)));
		parser = new ParseHelper(handler);
		// The parser runs on its own thread until stop() is called in stopParser, so each test
		// gets its own thread and none outlives it.
		new Thread(parser).start();
	}

	@After
	public void stopParser() {
		parser.stop();
	}

	private void feed(byte[] bytes, int from, int to) {
		// The slice is copied so the parser gets a fresh array exactly as long as the piece, with
		// that length passed alongside.
		byte[] piece = Arrays.copyOfRange(bytes, from, to);
		parser.feed(piece, piece.length);
	}

	/**
	 * Polls up to 100 times at 20 ms, about two seconds in all. Each round idles the main looper
	 * so messages posted by the parser thread reach the listener. It exits early once count is
	 * reached and then asserts the exact count, so an extra message already received also fails.
	 */
	private void awaitMessages(int count) throws InterruptedException {
		for (int i = 0; i < 100 && received.size() < count; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, received.size());
	}

	@Test
	public void frameComesBackWholeAndSplitAcrossNotifications() throws Exception {
		byte[] payload = new byte[200];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) (i * 7);
		}
		// The payload holds 200 bytes of i*7 truncated to a byte, so the values wrap and include
		// high-bit bytes.
		byte[] frame = PacketHelper.buildPacket(0x91, payload, payload.length);

		feed(frame, 0, frame.length);
		awaitMessages(1);
		// The same frame is sent again, cut after 3 bytes as separate notifications would deliver
		// it; the parser must join the pieces into a second identical message.
		feed(frame, 0, 3);
		feed(frame, 3, frame.length);
		awaitMessages(2);

		for (Message message : received) {
			assertEquals(0x91, message.what);
			assertArrayEquals(payload, (byte[]) message.obj);
		}
	}

	@Test
	public void frameWithBadChecksumIsDroppedAndTheNextOneParsed() throws Exception {
		byte[] ack = PacketHelper.buildPacket(0x84, new byte[]{0x03, 0x05}, 2);
		byte[] corrupt = ack.clone();
		// The corrupt copy goes first, so the test shows the parser drops it and still parses the
		// good frame that follows.
		corrupt[corrupt.length - 1]++;

		feed(corrupt, 0, corrupt.length);
		feed(ack, 0, ack.length);
		awaitMessages(1);
		assertEquals(0x84, received.get(0).what);
		assertEquals(0x03, received.get(0).arg1);
		assertEquals(0x05, received.get(0).arg2);
	}

	@Test
	public void rawEcgSampleWithHighMiddleByteParsesUnsigned() throws Exception {
		// Read big-endian and unsigned, 00 00 C3 50 gives 0xC350 = 50000; a sign-extended 0xC3
		// would not give 50000.
		byte[] sample = {0x00, 0x00, (byte) 0xC3, 0x50};
		byte[] frame = PacketHelper.buildPacket(0xA4, sample, sample.length);

		feed(frame, 0, frame.length);
		awaitMessages(1);
		assertEquals(0xA4, received.get(0).what);
		assertEquals(Arrays.asList(50000L), received.get(0).obj);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void syncedBpRecordCalibrationIdWithHighByteParsesUnsigned() throws Exception {
		// The batch is one index byte plus one 33-byte record; every record byte is zero except
		// the one set below.
		byte[] batch = new byte[1 + 33];
		batch[0] = 1;
		// one 33-byte record after the batch index; its calibration id is bytes 5..8: 00 00 80 00
		batch[1 + 7] = (byte) 0x80;
		byte[] frame = PacketHelper.buildPacket(0xCA, batch, batch.length);

		feed(frame, 0, frame.length);
		awaitMessages(1);
		assertEquals(0xCA, received.get(0).what);
		List<SyncBpDataBean> records = (List<SyncBpDataBean>) received.get(0).obj;
		assertEquals(1, records.size());
		// The id bytes 00 00 80 00, read big-endian, give 0x8000 = 32768, which is positive only
		// if the high byte is read unsigned.
		assertEquals(32768L, records.get(0).getCalibrationId());
	}
}
