package telvavo.eartrainer;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

/**
 * The MIDI output of the ear trainer, and the holder of its settings. It plays on channel 0 of
 * the device chosen in the settings; when no device opens, the program runs silent.
 */
public class Midi {

	/** The settings of the application, read at start from the file "default". */
	Settings settings;

	private MidiDevice device;
	private Receiver receiver;
	private List<MidiDevice.Info> devices;

	public Midi() {
		settings = new Settings();
		loadDevice(settings.getApparaat());
	}

	/**
	 * @return the names of the output devices: synthesizers and MIDI ports, not the sequencer.
	 */
	public String[] listDevices() {
		devices = new ArrayList<MidiDevice.Info>();
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			try {
				MidiDevice d = MidiSystem.getMidiDevice(info);
				if (!(d instanceof Sequencer) && d.getMaxReceivers() != 0)
					devices.add(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String[] out = new String[devices.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = devices.get(i).getName();
		return out;
	}

	/**
	 * Closes the device in use, opens device index of listDevices() and sets the instrument of
	 * the settings on it.
	 */
	public synchronized void loadDevice(int index) {
		if (device != null)
			device.close();
		device = null;
		receiver = null;
		listDevices();
		if (devices.isEmpty())
			return;
		try {
			device = MidiSystem.getMidiDevice(devices.get(index >= 0 && index < devices.size() ? index : 0));
			device.open();
			receiver = device.getReceiver();
			setInstrument(settings.getInstrument());
		} catch (Exception e) {
			// no sound device: the program goes on without sound
			e.printStackTrace();
			device = null;
			receiver = null;
		}
	}

	/**
	 * @return the names of the instruments; the index of a name is its MIDI program.
	 */
	public String[] getInstruments() {
		Instrument[] instruments = new Instrument[0];
		try {
			if (device instanceof Synthesizer)
				instruments = ((Synthesizer) device).getAvailableInstruments();
			else if (MidiSystem.getSynthesizer().getDefaultSoundbank() != null)
				instruments = MidiSystem.getSynthesizer().getDefaultSoundbank().getInstruments();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] out = new String[instruments.length];
		for (int i = 0; i < out.length; i++)
			out[i] = instruments[i].getName();
		return out;
	}

	/** Program change on the playing channel. */
	public void setInstrument(int index) {
		send(ShortMessage.PROGRAM_CHANGE, index, 0);
	}

	/**
	 * Starts a note, as loud as the attack in the settings; a playback thread that was silenced
	 * starts none.
	 */
	public void noteOn(int note) {
		if (!Thread.currentThread().isInterrupted())
			send(ShortMessage.NOTE_ON, note, settings.getNootSnelheid());
	}

	public void noteOff(int note) {
		send(ShortMessage.NOTE_OFF, note, 0);
	}

	/** Stops every note that sounds. */
	public void silence() {
		send(ShortMessage.CONTROL_CHANGE, 120, 0); // all sound off
		send(ShortMessage.CONTROL_CHANGE, 123, 0); // all notes off
	}

	private synchronized void send(int command, int data1, int data2) {
		if (receiver == null || data1 < 0 || data1 > 127)
			return;
		try {
			ShortMessage m = new ShortMessage();
			m.setMessage(command, 0, data1, data2);
			receiver.send(m, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
