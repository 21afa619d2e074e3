/*
 * Drives the real main window and its port settings dialog by dispatching AWT events, then checks
 * the dialog's controls, the codes held in serialConfig and the main label's text. Each test gets
 * a fresh, visible frame in start and disposes the dialog and frame in close. click and choose
 * fire listeners the way user input would, so the tests cover the dialog's reactions as well as
 * its save and cancel paths.
 */
package Serialio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettingsTest {
	MainFrame frame;
	Settings settings;

	@Before
	public void start() {
		frame = new MainFrame();
		// Shown as in a real run, so the dialog opens over a frame placed at (0, 0) and sized 800
		// by 600.
		frame.setVisible(true);
		settings = frame.settings;
	}

	@After
	public void close() {
		// Disposes whatever dialog the field holds, which a test may have replaced with a fresh
		// Settings, before the frame.
		settings.dispose();
		frame.dispose();
	}

	void click(Button button) {
		// dispatchEvent delivers the event to the button's action listeners at once, so assertions
		// can follow directly.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	void choose(Choice choice, String item) {
		// select alone fires no ItemEvent, so the event is dispatched too, letting the dialog
		// react, for example by enabling or clearing the split boxes.
		choice.select(item);
		choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	@Test
	public void startShowsCurrentSettings() {
		assertEquals("Bit Rate 9600   Data Bits 8   Parity None   Stop Bits 1   Handshake None",
				frame.SettingsLabel.getText());
	}

	@Test
	public void portSettingsShowsConfigCentredOverMainWindow() {
		click(frame.SettingsButton);
		assertTrue(settings.isVisible());
		assertEquals(new Point(190, 200), settings.getLocation());
		assertEquals("9600", settings.BitRateChoice.getSelectedItem());
		assertEquals("None", settings.HandshakeChoice.getSelectedItem());
		assertEquals("None", settings.ParityChoice.getSelectedItem());
		assertEquals("8", settings.DataBitsChoice.getSelectedItem());
		assertEquals("1", settings.StopBitsChoice.getSelectedItem());
		// With handshake None, the split boxes stay disabled.
		assertFalse(settings.HardInCheck.isEnabled());
	}

	@Test
	public void splitEnablesBoxesAndNamedHandshakeClearsThem() {
		click(frame.SettingsButton);
		choose(settings.HandshakeChoice, "SPLIT");
		assertTrue(settings.HardInCheck.isEnabled() && settings.SoftOutCheck.isEnabled());
		settings.SoftOutCheck.setState(true);
		choose(settings.HandshakeChoice, "XON-XOFF");
		assertFalse(settings.SoftOutCheck.getState());
		assertFalse(settings.SoftOutCheck.isEnabled() || settings.HardInCheck.isEnabled());
	}

	@Test
	public void saveStoresChoicesAndMainWindowShowsThem() {
		click(frame.SettingsButton);
		// These lists are set with select only; OK reads their current items, so no event is
		// needed.
		settings.BitRateChoice.select("19200");
		settings.DataBitsChoice.select("7");
		settings.ParityChoice.select("Even");
		settings.StopBitsChoice.select("2");
		choose(settings.HandshakeChoice, "SPLIT");
		settings.HardInCheck.setState(true);
		settings.SoftOutCheck.setState(true);
		click(settings.OKButton);
		assertFalse(settings.isVisible());
		// Expected codes: 19200 is list index 8, 7 data bits is code 2, Even parity is code 2 and
		// 2 stop bits is code 1; Hard In with Soft Out under SPLIT gives 0x90.
		assertEquals(8, frame.serialConfig.getBitRate());
		assertEquals(2, frame.serialConfig.getDataBits());
		assertEquals(2, frame.serialConfig.getParity());
		assertEquals(1, frame.serialConfig.getStopBits());
		assertEquals(0x90, frame.serialConfig.getHandshake());
		assertEquals("Bit Rate 19200   Data Bits 7   Parity Even   Stop Bits 2   Handshake SPLIT 0x90",
				frame.SettingsLabel.getText());
	}

	@Test
	public void cancelLeavesConfigUnchanged() {
		click(frame.SettingsButton);
		settings.BitRateChoice.select("300");
		choose(settings.HandshakeChoice, "XON-XOFF");
		click(settings.CancelButton);
		assertFalse(settings.isVisible());
		// 7 is still the 9600 index, so Cancel discarded both the 300 choice and the XON-XOFF
		// handshake.
		assertEquals(7, frame.serialConfig.getBitRate());
		assertEquals(0, frame.serialConfig.getHandshake());
		assertTrue(frame.SettingsLabel.getText().endsWith("Handshake None"));
	}

	@Test
	public void storedSplitAndSevenBitCodesLoadAndSaveBack() {
		// The codes are stored before a new dialog is built, because a dialog loads them when it
		// is constructed; 0x50 should load as SPLIT with Hard In and Soft In ticked.
		frame.serialConfig.setHandshake(0x50);
		frame.serialConfig.setDataBits(2);
		settings = new Settings(frame);
		assertEquals("SPLIT", settings.HandshakeChoice.getSelectedItem());
		assertTrue(settings.HardInCheck.getState() && settings.SoftInCheck.getState());
		assertFalse(settings.HardOutCheck.getState() || settings.SoftOutCheck.getState());
		assertTrue(settings.HardOutCheck.isEnabled());
		assertEquals("7", settings.DataBitsChoice.getSelectedItem());
		// Writing the loaded controls back must give the same codes, completing a full round trip.
		settings.configurePort();
		assertEquals(0x50, frame.serialConfig.getHandshake());
		assertEquals(2, frame.serialConfig.getDataBits());
	}
}
