/*
 * Builds and runs an AWT window for editing serial port settings (bit rate, handshake, parity,
 * data bits, stop bits) stored in the parent MainFrame's serialConfig. The constructor calls
 * initComponents, which lays out the controls at fixed pixel positions, fills each Choice and
 * preselects it from serialConfig. Picking a handshake enables or clears the four split-handshake
 * checkboxes. Save Settings writes the selections back through configurePort and then calls the
 * parent's updateSettings, while Cancel only hides the window. Every setVisible call first centres
 * the window on the parent.
 */
package Serialio;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

public class Settings extends Frame {
	protected String osName;
	private MainFrame frame;
	
	/**
	 * handshakeCode and handshakeSplit are only refreshed by setHandshakeCode, so callers must run
	 * it before reading either field.
	 */
	int selectedPort = 0;
	int handshakeCode = 0;
	boolean configChanged = false;
	boolean handshakeSplit = false;
	
	String kNone = "None";
	String kXON_XOFF = "XON-XOFF";
	String kRTS_CTS = "RTS-CTS";
	String kDTR_CTS = "DTR-CTS";
	String kDTR_DSR = "DTR-DSR";
	String kSPLIT = "SPLIT";
	
	Choice BitRateChoice = new Choice();
	Choice HandshakeChoice = new Choice();
	Choice ParityChoice = new Choice();
	Choice DataBitsChoice = new Choice();
	Choice StopBitsChoice = new Choice();

	Label BitRateLabel = new Label();
	Label HandshakeLabel = new Label();
	Label ParityLabel = new Label();
	Label DataBitsLabel = new Label();
	Label StopBitsLabel = new Label();

	Label HardwareLabel = new Label();
	Label SoftwareLabel = new Label();
	Checkbox HardInCheck = new Checkbox();
	Checkbox SoftInCheck = new Checkbox();
	Checkbox HardOutCheck = new Checkbox();
	Checkbox SoftOutCheck = new Checkbox();
	Button OKButton = new Button();
	Button CancelButton = new Button();

	public Settings(MainFrame parent) {
		osName = System.getProperty("os.name");
		frame = parent;

		// Any exception while building the controls is printed and swallowed, so the window can
		// still be created with only some controls set up.
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initComponents() throws Exception {
		
		BitRateChoice.setVisible(true);
		BitRateChoice.setLocation(new Point(100,20));
		BitRateChoice.setSize(new Dimension(120,26));
		
		HandshakeChoice.setVisible(true);
		HandshakeChoice.setLocation(new Point(100,50));
		HandshakeChoice.setSize(new Dimension(120,26));
		
		ParityChoice.setVisible(true);
		ParityChoice.setLocation(new Point(320,20));
		ParityChoice.setSize(new Dimension(80,26));
		
		DataBitsChoice.setVisible(true);
		DataBitsChoice.setLocation(new Point(340,50));
		DataBitsChoice.setSize(new Dimension(60,26));
		
		StopBitsChoice.setVisible(true);
		StopBitsChoice.setLocation(new Point(340,80));
		StopBitsChoice.setSize(new Dimension(60,26));
		
		BitRateLabel.setVisible(true);
		BitRateLabel.setLocation(new Point(20,23));
		BitRateLabel.setText("Bit Rate");
		BitRateLabel.setSize(new Dimension(70,20));
		
		HandshakeLabel.setVisible(true);
		HandshakeLabel.setLocation(new Point(20,53));
		HandshakeLabel.setText("Handshake");
		HandshakeLabel.setSize(new Dimension(70,20));
		
		ParityLabel.setVisible(true);
		ParityLabel.setLocation(new Point(250,23));
		ParityLabel.setText("Parity");
		ParityLabel.setSize(new Dimension(70,20));
		
		DataBitsLabel.setVisible(true);
		DataBitsLabel.setLocation(new Point(250,53));
		DataBitsLabel.setText("Data Bits");
		DataBitsLabel.setSize(new Dimension(70,20));
		
		StopBitsLabel.setVisible(true);
		StopBitsLabel.setLocation(new Point(250,83));
		StopBitsLabel.setText("Stop Bits");
		StopBitsLabel.setSize(new Dimension(70,20));
		
		HardwareLabel.setVisible(true);
		HardwareLabel.setLocation(new Point(20,80));
		HardwareLabel.setText("Hardware");
		HardwareLabel.setSize(new Dimension(70,20));
		
		SoftwareLabel.setVisible(true);
		SoftwareLabel.setLocation(new Point(20,100));
		SoftwareLabel.setText("Software");
		SoftwareLabel.setSize(new Dimension(70,20));
		
		HardInCheck.setVisible(true);
		HardInCheck.setLabel("In");
		HardInCheck.setLocation(new Point(100,80));
		HardInCheck.setSize(new Dimension(50,20));
		
		SoftInCheck.setVisible(true);
		SoftInCheck.setLabel("In");
		SoftInCheck.setLocation(new Point(100,100));
		SoftInCheck.setSize(new Dimension(50,20));
		
		HardOutCheck.setVisible(true);
		HardOutCheck.setLabel("Out");
		HardOutCheck.setLocation(new Point(160,80));
		HardOutCheck.setSize(new Dimension(50,20));
		
		SoftOutCheck.setVisible(true);
		SoftOutCheck.setLabel("Out");
		SoftOutCheck.setLocation(new Point(160,100));
		SoftOutCheck.setSize(new Dimension(50,20));
		
		OKButton.setVisible(true);
		OKButton.setLabel("Save Settings");
		OKButton.setLocation(new Point(70,135));
		OKButton.setSize(new Dimension(120,26));
		
		CancelButton.setVisible(true);
		CancelButton.setLabel("Cancel");
		CancelButton.setLocation(new Point(230,135));
		CancelButton.setSize(new Dimension(120,26));
		
		setLocation(new Point(281, 80));
		setResizable(true);
		setLayout(null);
		setTitle("Port Settings");
		add(BitRateChoice);
		add(HandshakeChoice);
		add(ParityChoice);
		add(DataBitsChoice);
		add(StopBitsChoice);
		add(BitRateLabel);
		add(HandshakeLabel);
		add(ParityLabel);
		add(DataBitsLabel);
		add(StopBitsLabel);
		add(HardwareLabel);
		add(SoftwareLabel);
		add(HardInCheck);
		add(SoftInCheck);
		add(HardOutCheck);
		add(SoftOutCheck);
		add(OKButton);
		add(CancelButton);
		setSize(new Dimension(420, 200));
		// AWT's Choice.select does not fire an ItemEvent, so the initial selections below never
		// reach this handler, and the split checkboxes' enabled state is set by hand further down
		// instead.
		HandshakeChoice.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				HandshakeChoiceItemStateChanged(e);
			}
		});

		OKButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OKButtonActionPerformed(e);
			}
		});

		CancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});

		setResizable(false);
		
		// configurePort saves the selected index rather than the text, so this order is the stored
		// mapping, e.g. index 7 is "9600" and index 11 is "115200".
		BitRateChoice.addItem("110");
		BitRateChoice.addItem("150");
		BitRateChoice.addItem("300");
		BitRateChoice.addItem("600");
		BitRateChoice.addItem("1200");
		BitRateChoice.addItem("2400");
		BitRateChoice.addItem("4800");
		BitRateChoice.addItem("9600");
		BitRateChoice.addItem("19200");
		BitRateChoice.addItem("38400");
		BitRateChoice.addItem("57600");
		BitRateChoice.addItem("115200");
		
		BitRateChoice.select(frame.serialConfig.getBitRate());
			
		// The list depends on the OS name, so a given name can sit at different indices.
		// setHandshakeCode therefore matches by name, not by position.
		HandshakeChoice.addItem(kNone); // code 0
		HandshakeChoice.addItem(kXON_XOFF); // code 1
		if(osName.equals("Mac OS X")) {
			HandshakeChoice.addItem(kRTS_CTS); // code 2
		}
		else if(osName.equals("Windows 95") || osName.equals("Windows NT")) {
			HandshakeChoice.addItem(kRTS_CTS); // code 2
			HandshakeChoice.addItem(kDTR_DSR); // code 3
		}
		HandshakeChoice.addItem(kSPLIT);
		
		int code;
		String name = "";
		// All split controls start disabled, and only the split branch below enables them again.
		splitBoxesEnable(false);
		code = frame.serialConfig.getHandshake();
		// Codes 0 to 3 map to fixed names, and any other value is treated as a bit mask of split
		// flags. For example, 0x90 selects SPLIT and ticks Hardware In (0x10) and Software Out
		// (0x80).
		if(code == 0)
			name = kNone;
		else if(code == 1)
			name = kXON_XOFF;
		else if(code == 2)
			name = kRTS_CTS;
		else if(code == 2)
			name = kDTR_CTS;
		else if(code == 3)
			name = kDTR_DSR;
		else {
			name = kSPLIT;
			splitBoxesEnable(true);
			setSplitBoxes(code);
		}
		HandshakeChoice.select(name);

		// Saved as an index by configurePort, so None, Odd and Even are 0, 1 and 2.
		ParityChoice.addItem("None");
		ParityChoice.addItem("Odd");
		ParityChoice.addItem("Even");
		ParityChoice.select(frame.serialConfig.getParity());
		
		// Index 0 is "1" and index 1 is "2", which is how configurePort stores the choice.
		StopBitsChoice.addItem("1");
		StopBitsChoice.addItem("2");
		StopBitsChoice.select(frame.serialConfig.getStopBits());

		DataBitsChoice.addItem("8");
		DataBitsChoice.addItem("7");
		// Data bits use size codes: 2 means 7 bits and shows index 1, while anything else shows
		// index 0 ("8"). configurePort writes 2 for "7" and 3 for "8".
		code = frame.serialConfig.getDataBits();
		int index = 0;
		if(code == 2)
			index = 1;
		DataBitsChoice.select(index);

	}
	
	private boolean mShown = false;

	/**
	 * With a null layout the coordinates above are measured from the frame's outer corner. Once
	 * the peer exists, each component is shifted down by the title-bar inset, and mShown stops a
	 * second shift if addNotify runs again.
	 */
	public void addNotify() {
		super.addNotify();

		if (mShown)
			return;

		// Adjust components according to the insets
		Insets insets = getInsets();
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.move(p.x, p.y + insets.top);
			components[i].setLocation(p);
		}
		mShown = true;
	}

	/**
	 * Unlike Cancel, closing the window ends the whole program through System.exit, not just this
	 * window.
	 */
	void thisWindowClosing(WindowEvent e) {
		setVisible(false); // hide the Frame
		dispose();
		System.exit(0);
	}

	/**
	 * The window is re-centred on every call, including when it is being hidden.
	 */
	public void setVisible(boolean b) {
		locateToParent();
		super.setVisible(b);
	}

	/**
	 * All four boxes are cleared first, so bits missing from code always leave their box unticked;
	 * only bits 0x10 to 0x80 are examined.
	 */
	private void setSplitBoxes(int code) {
		HardInCheck.setState(false);
		HardOutCheck.setState(false);
		SoftInCheck.setState(false);
		SoftOutCheck.setState(false);
		if((code & 0x10) == 0x10)
			HardInCheck.setState(true);
		if((code & 0x20) == 0x20)
			HardOutCheck.setState(true);
		if((code & 0x40) == 0x40)
			SoftInCheck.setState(true);
		if((code & 0x80) == 0x80)
			SoftOutCheck.setState(true);
	}
	
	private void splitBoxesEnable(boolean state) {
		HardwareLabel.setEnabled(state);
		SoftwareLabel.setEnabled(state);
		HardInCheck.setEnabled(state);
		HardOutCheck.setEnabled(state);
		SoftInCheck.setEnabled(state);
		SoftOutCheck.setEnabled(state);
	}
	
	/**
	 * The split mask ORs the ticked boxes. For example, Hardware Out plus Software In gives 0x20 |
	 * 0x40 = 0x60. If SPLIT has no boxes ticked the result is 0, which initComponents later reads
	 * back as None.
	 */
	private int setHandshakeCode() {
		String handshakeName = HandshakeChoice.getSelectedItem();

		handshakeSplit = false;
		handshakeCode = 0x00; // None
		if(handshakeName.equals(kNone))
			handshakeCode = 0x00; // None
		else if(handshakeName.equals(kXON_XOFF))
			handshakeCode = 0x01;
		else if(handshakeName.equals(kRTS_CTS))
			handshakeCode = 0x02;
		else if(handshakeName.equals(kDTR_CTS))
			handshakeCode = 0x02;
		else if(handshakeName.equals(kDTR_DSR))
			handshakeCode = 0x03;
		else {
			// Split
			int splitHS = 0x00;
			if(HardInCheck.getState())
				splitHS |= 0x10;
			if(HardOutCheck.getState())
				splitHS |= 0x20;
			if(SoftInCheck.getState())
				splitHS |= 0x40;
			if(SoftOutCheck.getState())
				splitHS |= 0x80;
			handshakeCode = splitHS;
			handshakeSplit = true;
		}
		
		return handshakeCode;
	}
	
	/**
	 * Centres on the parent's bounds. For example, a parent at (100,100) sized 800x600 places this
	 * 420x200 window at x = 100 + 190 = 290 and y = 100 + 200 = 300.
	 */
	public void locateToParent() {
		Rectangle bounds = frame.getBounds();
		Rectangle abounds = getBounds();
		setLocation(
				bounds.x + (bounds.width - abounds.width) / 2,
				bounds.y + (bounds.height - abounds.height) / 2);
	}

	/**
	 * Changing to a non-split handshake clears and disables the boxes. Switching to SPLIT only
	 * enables them and keeps whatever ticks they already had.
	 */
	public void HandshakeChoiceItemStateChanged(ItemEvent e) {
		configChanged = true;
		setHandshakeCode();
		if(handshakeSplit == false) {
			setSplitBoxes(0x00);
			splitBoxesEnable(false);
		} else {
			splitBoxesEnable(true);
		}
	}

	/**
	 * configurePort catches its own exceptions, so the window is hidden and updateSettings runs
	 * even if a setter failed.
	 */
	public void OKButtonActionPerformed(ActionEvent e) {
		configurePort();
		setVisible(false);
		frame.updateSettings();
	}

	public void CancelButtonActionPerformed(ActionEvent e) {
		setVisible(false);
	}

	public void configurePort() {
		int rateNdx = BitRateChoice.getSelectedIndex();
		int stopNdx = StopBitsChoice.getSelectedIndex();
		int parNdx = ParityChoice.getSelectedIndex();
		// Refreshes handshakeCode from the current controls before the write-back at the end of
		// this method.
		setHandshakeCode();
		int sizeCode = 3;
		if(DataBitsChoice.getSelectedItem().equals("7"))
			sizeCode = 2;
		
		// The setters run in order, so if one throws, the ones after it are skipped while the
		// earlier ones stay applied.
		try {
			frame.serialConfig.setBitRate(rateNdx);
			frame.serialConfig.setDataBits(sizeCode);
			frame.serialConfig.setStopBits(stopNdx);
			frame.serialConfig.setParity(parNdx);
			frame.serialConfig.setHandshake(handshakeCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
