/*
 * Shows a window whose button opens the port settings dialog and whose label summarises the serial
 * configuration. The constructor lays out the components, wires the button and close listeners,
 * then fills the label once through updateSettings. updateSettings turns each code in serialConfig
 * into text by indexing the dialog's choice lists, so it needs settings built first and each list
 * ordered to match its codes.
 */
package Serialio;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class MainFrame extends Frame {
	// Made before settings, whose constructor reads it.
	SerialConfig serialConfig = new SerialConfig();
	Settings settings = new Settings(this);

	Button SettingsButton = new Button();
	Label SettingsLabel = new Label();

	public MainFrame() {
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initComponents() throws Exception {

		SettingsButton.setVisible(true);
		SettingsButton.setLabel("Port Settings...");
		SettingsButton.setLocation(new Point(20,60));
		SettingsButton.setSize(new Dimension(120,26));

		SettingsLabel.setVisible(true);
		SettingsLabel.setLocation(new Point(20,100));
		SettingsLabel.setSize(new Dimension(760,20));

		setLocation(new Point(0, 0));
		// With no layout manager, the fixed locations and sizes set above are what place the
		// button and label.
		setLayout(null);
		setTitle("Serial Port");
		add(SettingsButton);
		add(SettingsLabel);
		setSize(new Dimension(800, 600));
		SettingsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SettingsButtonActionPerformed(e);
			}
		});

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});

		updateSettings();
	}

	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
		dispose();
		// Exiting ends the whole program, so the settings dialog closes with it.
		System.exit(0);
	}

	public void SettingsButtonActionPerformed(ActionEvent e) {
		settings.setVisible(true);
	}

	/**
	 * Shows the settings held in serialConfig, named as the Port Settings lists name them. A code
	 * above 3 is a split bit set, shown in hex.
	 */
	public void updateSettings() {
		int code = serialConfig.getHandshake();
		String handshakeNames[] = {settings.kNone, settings.kXON_XOFF, settings.kRTS_CTS, settings.kDTR_DSR};
		// Example: code 0x90 is not below 4, so the label reads the split name followed by 0x90,
		// while code 1 picks the XON-XOFF name.
		String handshake = settings.kSPLIT + " 0x" + Integer.toHexString(code);
		if(code < handshakeNames.length)
			handshake = handshakeNames[code];
		// Only data-bits code 2 maps to list entry 1, which is 7 bits; every other code, such as
		// the default 3, shows entry 0, which is 8 bits.
		int dataNdx = 0;
		if(serialConfig.getDataBits() == 2)
			dataNdx = 1;
		// Bit rate, parity and stop bits codes are used as list indexes as they stand, so bit rate
		// code 7 gives 9600 and stop bits code 1 gives 2.
		SettingsLabel.setText("Bit Rate " + settings.BitRateChoice.getItem(serialConfig.getBitRate())
				+ "   Data Bits " + settings.DataBitsChoice.getItem(dataNdx)
				+ "   Parity " + settings.ParityChoice.getItem(serialConfig.getParity())
				+ "   Stop Bits " + settings.StopBitsChoice.getItem(serialConfig.getStopBits())
				+ "   Handshake " + handshake);
	}

	public static void main(String[] args) {
		new MainFrame().setVisible(true);
	}
}
