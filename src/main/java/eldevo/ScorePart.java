/*
 * Binds a score-part element by field access: the part name and any number of MIDI instrument
 * elements as children, in that order, and the id as an attribute.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "partName", "midiInstrument" })
@XmlRootElement(name = "score-part")
public class ScorePart implements Serializable
{
    private static final long serialVersionUID = 4167189533173746755L;
    @XmlElement(name = "part-name", required = true)
    protected java.lang.String partName;
    @XmlElement(name = "midi-instrument")
    protected List<MidiInstrument> midiInstrument;
    @XmlAttribute(required = true)
    protected java.lang.String id;

    // Creates the list on the first call and returns it live, so callers add instruments to it
    // directly; there is no setter.
    public List<MidiInstrument> getMidiInstrument()
    {
        if (midiInstrument == null) {
            midiInstrument = new ArrayList<MidiInstrument>();
        }
        return this.midiInstrument;
    }

    public java.lang.String getPartName()
    {
        return partName;
    }

    public void setPartName(java.lang.String value)
    {
        this.partName = value;
    }

    // The id has no getter; it is bound as an attribute, and with field access the marshaller
    // reads the field itself.
    public void setId(java.lang.String value)
    {
        this.id = value;
    }
}
