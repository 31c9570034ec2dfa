package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "midiInstrument" })
@XmlRootElement(name = "score-part")
public class ScorePart implements Serializable
{
    @XmlElement(name = "midi-instrument")
    protected List<MidiInstrument> midiInstrument;

    public List<MidiInstrument> getMidiInstrument()
    {
        if (midiInstrument == null) {
            midiInstrument = new ArrayList<MidiInstrument>();
        }
        return this.midiInstrument;
    }
}
