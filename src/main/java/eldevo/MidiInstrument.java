/*
 * Wraps the midi-program child of a midi-instrument element; the field is null when that child is
 * absent and can be read or replaced through the getter and setter.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "midiProgram" })
@XmlRootElement(name = "midi-instrument")
public class MidiInstrument implements Serializable
{
    // Without this name JAXB would map the field to an element named midiProgram, not the
    // hyphenated one.
    @XmlElement(name = "midi-program")
    protected MidiProgram midiProgram;

    public MidiProgram getMidiProgram()
    {
        return midiProgram;
    }

    public void setMidiProgram(MidiProgram value)
    {
        this.midiProgram = value;
    }
}
